/*
 * UI-thread handler for the sign-up reply. It dismisses the progress dialog, parses
 * signIn.signUpReply as XML and shows one non-cancelable result dialog. A message element with
 * status success sets signUpSucceeded and shows a confirmation text chosen by AppConfig.isPublic.
 * In that case it also stores the company settings in Setting_master when none exist for the
 * company auth number. A validations element then overrides the text with the known field errors,
 * and the dialog's close and OK listeners read signUpSucceeded to decide whether to finish
 * Sign_in.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quabetra.AppConfig;
import com.quabetra.XmlResponseReader;

class SignUpResponseHandler implements Runnable {
    final Sign_in signIn;

    SignUpResponseHandler(Sign_in sign_in) {
        this.signIn = sign_in;
    }

    /**
     * Builds a SQL string literal by doubling each single quote and wrapping the result in quotes;
     * for example, O'Neil becomes 'O''Neil'. String.valueOf turns a null into the text null, so a
     * null is stored as that four-letter string, not as SQL NULL.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Passes a value through unquoted only when, after trimming, it is an optional minus sign
     * followed by digits; for example, " 42 " gives 42. Anything else, such as 4.2, is quoted by
     * sqlText with its original spacing, giving '4.2'.
     */
    private static String sqlNumber(String value) {
        String text = value.trim();
        return text.matches("-?\\d+") ? text : sqlText(value);
    }

    @Override
    public void run() {
        // Reset first, so a reply without a success status leaves the close and OK listeners
        // keeping Sign_in open.
        signIn.signUpSucceeded = false;
        signIn.progressDialog.dismiss();
        final Dialog dialog = new Dialog(signIn, R.style.dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sign_alert);
        // The dialog can only be closed through its close image or its OK button, both of which
        // check signUpSucceeded.
        dialog.setCancelable(false);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.close_sign_dialog);
        Button button = (Button) dialog.findViewById(R.id.sign_in_ok);
        TextView textView = (TextView) dialog.findViewById(R.id.conform_msg);
        imageView.setOnClickListener(new AlertCloseListener(this, dialog));
        button.setOnClickListener(new AlertOkListener(this, dialog));
        XmlResponseReader xmlParser = new XmlResponseReader();
        Document parsedDocument = xmlParser.parseXml(signIn.signUpReply);
        NodeList messageNodes = parsedDocument.getElementsByTagName("message");
        // Only the first message element is read; when there is none, signUpSucceeded stays false
        // and the text view keeps its layout text unless validations sets one.
        if (messageNodes.getLength() > 0) {
            Element element = (Element) messageNodes.item(0);
            if (xmlParser.getValue(element, "status").equals("success")) {
                signIn.signUpSucceeded = true;
                textView.setText(AppConfig.isPublic.equals("Yes") ?
                    " Email verification link has been sent to your registered email address. Please check your email." :
                    "Your request has been sent to Company Admin. You will get company authentication detail,when Company Admin will approve your request.");
                // Rows are written only when hasSettingValue reports nothing for the company auth
                // number.
                if (!signIn.session.hasSettingValue(AppConfig.companyAuthNo)) {
                    // Computed once and used as setting_camp_id on all five rows; a numeric user
                    // id goes in bare, and anything else is quoted.
                    String campId = sqlNumber(AppConfig.userId);
                    signIn.session.execSql("Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('auth_no'," + sqlText(AppConfig.companyAuthNo) + "," + campId + ")");
                    signIn.session.execSql("Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('company_name'," + sqlText(AppConfig.companyName) + "," + campId + ")");
                    signIn.session.execSql("Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('date_format'," + sqlText(AppConfig.dateFormat) + "," + campId + ")");
                    signIn.session.execSql("Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('is_public'," + sqlText(AppConfig.isPublic) + "," + campId + ")");
                    signIn.session.execSql("Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('company_logo'," + sqlText(AppConfig.companyLogo) + "," + campId + ")");
                }
            }
        }
        NodeList validationNodes = parsedDocument.getElementsByTagName("validations");
        // Starts empty, so the first message found stands alone and later ones follow on new lines.
        String errorMessage = "";
        if (validationNodes.getLength() > 0) {
            Element validationElement = (Element) validationNodes.item(0);
            try {
                // getValue may throw a NullPointerException when a tag is absent. Each check
                // is guarded separately so one missing tag doesn't skip the rest.
                if (xmlParser.getValue(validationElement, "email").equals("Email Id already exists.")) {
                    // Assigned rather than appended, since this is the first check; for example,
                    // email and Twitter errors together give the email line, a newline, then the
                    // Twitter line.
                    errorMessage = "Email Id already exists.";
                }
            } catch (NullPointerException e) {
                // Ignore
            }
            try {
                // Only the exact message text counts; any other wording for this field is dropped
                // without a trace.
                if (xmlParser.getValue(validationElement, "facebook_url").equals("Please enter valid Facebook URL.")) {
                    if (!errorMessage.equals("")) {
                        errorMessage = errorMessage + "\nPlease enter valid Facebook URL.";
                    } else {
                        errorMessage = "Please enter valid Facebook URL.";
                    }
                }
            } catch (NullPointerException e) {
                // Ignore
            }
            try {
                if (xmlParser.getValue(validationElement, "twitter_url").equals("Please enter valid Twitter URL.")) {
                    if (!errorMessage.equals("")) {
                        errorMessage = errorMessage + "\nPlease enter valid Twitter URL.";
                    } else {
                        errorMessage = "Please enter valid Twitter URL.";
                    }
                }
            } catch (NullPointerException e) {
                // Ignore
            }
            // Only errorMsg reaches the view. It holds the messages found so far, so if the linkedin
            // check throws, the earlier messages are still shown.
            String errorMsg = errorMessage;
            try {
                if (xmlParser.getValue(validationElement, "linkedin_url").equals("Please enter valid Linkedin URL.")) {
                    if (!errorMessage.equals("")) {
                        errorMessage = errorMessage + "\nPlease enter valid Linkedin URL.";
                    } else {
                        errorMessage = "Please enter valid Linkedin URL.";
                    }
                    errorMsg = errorMessage;
                } else {
                    errorMsg = errorMessage;
                }
            } catch (NullPointerException e) {
                // Ignore
            }
            // A validations element replaces any success text set above; with no message found
            // the generic text is shown.
            textView.setText(errorMsg.equals("") ? "Some data error is occured" : errorMsg);
        }
        // Shown in every path; the success and validation branches only change its text.
        dialog.show();
    }
}
