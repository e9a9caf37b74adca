/*
 * Collects a user's type and contact details and sends them to the server as one GET request.
 * onCreate wires the views through initializer, then adds a radio listener. For Public the
 * listener hides the detail fields; for other types it switches the code field between employee
 * code (9 characters) and roll number (20 characters). The submit handler checks that a type is
 * chosen and validates the fields. It then builds the request parameters and calls uploadDetails
 * only when a network connection exists. Server replies and failures are reported through the
 * overridden showDialog.
 */
package in.nic.bhopal.prosecutor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.helper.AppConstants;

public class UploadDetails extends BaseActivity {

    RadioGroup rgUserType;
    EditText edEmpCode, edName, edMobileNo, edEmailId, edReferralCode;
    TextInputLayout tiEmpCode;
    Button btSubmit;
    /**
     * Holds the detail fields; hidden when the Public type is chosen and shown for any other type.
     */
    LinearLayout llAllEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_details);

        initializer();

        // Sets the starting hint before any type is chosen; no length limit is applied until a
        // type is picked.
        tiEmpCode.setHint("Employee Code");

        rgUserType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (radioButton.getText().equals("Public")) {
                    llAllEditText.setVisibility(View.GONE);
                } else if (radioButton.getText().equals("Staff")) {
                    llAllEditText.setVisibility(View.VISIBLE);
                    tiEmpCode.setHint("Employee Code");
                    // Any type other than Public or Staff falls to the else branch, which relabels
                    // the same field as a roll number and allows 20 characters instead of 9.
                    setEditTextMaxLength(edEmpCode, 9);
                } else {
                    llAllEditText.setVisibility(View.VISIBLE);
                    tiEmpCode.setHint("Roll No");
                    setEditTextMaxLength(edEmpCode, 20);
                }
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no button checked the id is -1, for which findViewById returns null, so the
                // toast below is shown instead of submitting.
                int selectedId = rgUserType.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                if (radioButton != null) {
                    if (radioButton.getText().toString().equals("Public")) {
                        llAllEditText.setVisibility(View.GONE);
                    } else {
                        llAllEditText.setVisibility(View.VISIBLE);
                    }

                    // The && chain stops at the first field that fails checkETValidation, so later
                    // fields are not checked on that click.
                    if (checkETValidation(edReferralCode) && checkETValidation(edEmpCode) &&
                            checkETValidation(edName) && checkETValidation(edMobileNo) &&
                            checkETValidation(edEmailId)) {

                        RequestParams params = new RequestParams();
                        // Sends the checked button's label as the user type.
                        params.put("User_Type", radioButton.getText().toString());
                        // A roll number typed for the non-Staff, non-Public type is also sent
                        // under EmpCode, because one field holds both; RollNo is always sent
                        // empty.
                        params.put("EmpCode", edEmpCode.getText().toString().trim());
                        params.put("RollNo", "");
                        params.put("Name", edName.getText().toString().trim());
                        params.put("Mobile_No", edMobileNo.getText().toString().trim());
                        params.put("Email_Id", edEmailId.getText().toString().trim());
                        params.put("Referral_Code", edReferralCode.getText().toString().trim());
                        // imei comes from the base activity and goes with every request.
                        params.put("IMEI_NO", imei);

                        // Without a connection no request is made; the user gets an alert and may
                        // submit again.
                        if (isHaveNetworkConnection()) {
                            uploadDetails(params);
                        } else {
                            showAlert(UploadDetails.this, "Alert", "Please check the internet connection", 0);
                        }
                    }
                } else {
                    Toast.makeText(UploadDetails.this, "Please select a user type", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void initializer() {
        rgUserType = findViewById(R.id.rgUserType);
        edEmpCode = findViewById(R.id.edEmpCode);
        tiEmpCode = findViewById(R.id.tiEmpCode);
        edName = findViewById(R.id.edName);
        edName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        edMobileNo = findViewById(R.id.edMobileNo);
        edEmailId = findViewById(R.id.edEmailId);
        edReferralCode = findViewById(R.id.edReferralCode);
        btSubmit = findViewById(R.id.btSubmit);
        llAllEditText = findViewById(R.id.llAllEditText);
    }

    /**
     * Sends the details as query parameters of a GET request, with a 60 second timeout. The
     * progress indicator is stopped on both success and failure; a refusal or failure is shown.
     */
    public void uploadDetails(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        showProgress(this, "Please wait...");
        client.setTimeout(60 * 1000);
        client.get(AppConstants.UPLOAD_DOWNLOAD_USER_DETAILS, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                stopProgress();
                // A reply containing SUCCESS anywhere, or a null reply, shows nothing; any other
                // reply text is shown to the user as is.
                if (response != null && !response.contains("SUCCESS")) {
                    showDialog(UploadDetails.this, "Alert", response, 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                stopProgress();
                showDialog(UploadDetails.this, "Alert", "Unable to upload details, please try again", 0);
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside touches, so its button is the only way
     * out; ctx must be an AppCompatActivity when code is 1.
     */
    @Override
    public void showDialog(final Context ctx, String title, String msg, final int code) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert);

        TextView text = dialog.findViewById(R.id.text_dialog);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        text.setText(msg);
        tvTitle.setText(title);

        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Code 1 finishes the activity before dismissing; every call in this class passes
                // 0, so here the dialog only closes.
                if (code == 1) {
                    ((AppCompatActivity) ctx).finish();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Replaces any filters already on the field with a single length filter of the given size.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(FilterArray);
    }
}
