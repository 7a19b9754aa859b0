package com.elnetec.activity;

import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.TaskCallback;

import org.json.JSONObject;

final class LoginTask implements TaskCallback {
    final BaseRLActivity activity;
    private final String phone;
    private final String pwd;
    private final ApiClient client;

    LoginTask(BaseRLActivity baseRLActivity, ApiClient client, String phone, String pwd) {
        activity = baseRLActivity;
        this.client = client;
        this.phone = phone;
        this.pwd = pwd;
    }

    @Override
    public final Object doInBackground() {
        // Credentials go on the shared client before the request, so the login call uses them.
        client.setCredentials(phone, pwd);
        return client.request("login");
    }

    @Override
    public final void onPostExecute(Object result) {
        activity.hideProgress();
        JSONObject json = (JSONObject) result;
        // client.success and client.result describe the last request on this client.
        if (client.success) {
            try {
                // String.valueOf turns a JSON null into the text "null"; a missing key or null
                // reply throws and is only logged.
                BaseRLActivity.onLoginSuccess(activity, String.valueOf(json.get("kcid")), String.valueOf(json.get("mobile")), pwd, String.valueOf(json.get("first")), null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            activity.showError(com.elnetec.util.ResponseUtil.getErrorMessage(json));
        }
        // Status is set on both branches, after success or error handling.
        activity.setStatus(client.result);
    }
}
