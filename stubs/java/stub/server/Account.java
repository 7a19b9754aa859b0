/*
 * An account of the server stand-in (StubServer): made by smsreg, checked on every signed request.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Account
{
    public final String uid;
    public final String phone;
    public String pwd;
    /** The account's services as search_account returns them (balances, packages, dates). */
    public final JSONObject info = new JSONObject();
    /** Gifts to the account ({title, amount, time}, oldest first) that giveRecordList lists. */
    public final JSONArray gifts = new JSONArray();

    Account(String uid, String phone, String pwd) {
        this.uid = uid;
        this.phone = phone;
        this.pwd = pwd;
        try {
            info.put("phone", phone).put("basicbalance", "0.00").put("calltime", 0)
                .put("valid_date", "").put("vip_validtime", "").put("giftbalance", "0.00")
                .put("giftsum", "0.00").put("rebundsum", "0.00").put("display_vaild_date", "")
                .put("family_valid_date", JSONObject.NULL).put("packagelist", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
