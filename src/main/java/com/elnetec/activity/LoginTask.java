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
    public final void onPostExecute(Object obj) {
        activity.hideProgress();
        JSONObject jsonobject = (JSONObject) obj;
        // client.success and client.result describe the last request on this client.
        if (client.success) {
            try {
                // StringBuilder turns a JSON null into the text "null"; a missing key or null
                // reply throws and is only logged.
                BaseRLActivity.onLoginSuccess(activity, (new StringBuilder()).append(jsonobject.get("kcid")).toString(), (new StringBuilder()).append(jsonobject.get("mobile")).toString(), pwd, (new StringBuilder()).append(jsonobject.get("first")).toString(), null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            activity.showError(com.elnetec.util.ResponseUtil.getErrorMessage(jsonobject));
        }
        // Status is set on both branches, after success or error handling.
        activity.setStatus(client.result);
    }
}
