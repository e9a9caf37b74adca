/*
 * Callback contract through which each download service reports start, failure and finished data,
 * tagged with its task.
 */
package in.nic.bhopal.prosecutor.services;

import in.nic.bhopal.prosecutor.helper.EnumUtil;

public interface DataDownloadStatus {
    public void started(String message,EnumUtil.ApiTask apiTask);
    public void error(String message);
    public void completed(Object obj, EnumUtil.ApiTask apiTask);
}
