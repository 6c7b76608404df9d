/*
 * Shows toasts and spinner progress dialogs. showProgressDialog reuses one static dialog, built on
 * first use with the Context passed at that time. createProgressDialog returns a separate dialog
 * that the caller manages. dismissProgressDialog hides the shared dialog and clears it, so the
 * next show builds a fresh one with the new Context.
 */
package cn.org.bjca.sdk.core.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * 弹出框
 */
public class DialogUtil
{
    public static ProgressDialog progressDialog;

    private static PopupWindow popupWindow;

    public DialogUtil()
    {

    }

    public static void showToast(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    public static ProgressDialog showProgressDialog(Context context, String message)
    {
        // While the shared dialog exists, the context argument is ignored and the dialog stays
        // tied to the Context it was created with.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        else if (progressDialog.isShowing())
        {
            // A dialog already on screen is dismissed first and then shown again with the new
            // message.
            progressDialog.dismiss();
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String message)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    public static void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Clearing the reference lets the next showProgressDialog create a dialog bound to the
            // caller's current Context.
            progressDialog = null;
        }
    }

}
