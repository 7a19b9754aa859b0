/*
 * Builds request parameters fluently on top of BaseRequest, taking defaults from the AppConfig,
 * AppState and DeviceInfo singletons. The constructor adds platform, version, invite code, the
 * current uid with its signature, and the stored password. Callers then chain setters, each of
 * which adds one parameter and returns this. account and withPhone(true) each add a "sign"
 * computed from a single value, and how repeated keys combine is up to BaseRequest.
 */
package com.ixrozo.extralib.request;

import com.ixrozo.extralib.common.AppConfig;
import com.ixrozo.extralib.common.AppState;
import com.ixrozo.extralib.common.DeviceInfo;
import com.ixrozo.extralib.common.Signer;
import com.ixrozo.extralib.request.base.BaseRequest;

/**
 * API请求参数构建器
 */
public final class ApiRequest extends BaseRequest 
{
    /**
     * Field initializers run before the constructor body, so these singletons are already set when
     * the constructor uses them.
     */
    private AppConfig config = AppConfig.getInstance();
    
    private AppState appState = AppState.getInstance();

    private DeviceInfo device = DeviceInfo.getInstance();
	
	public ApiRequest() {
	    addParam("pv", "android");
        addParam("v", config.getVersion());
        addParam("invite", config.getInvite());
        
        // account adds uid, kcid and account plus a sign over the uid, so every request starts
        // signed for the current user.
        account(appState.uid);
        addParam("pwd", appState.pwd);
	}
	
    /**
     * The signature covers only the value passed in, not the whole parameter set.
     */
    private ApiRequest addSign(String fragment) {
        addParam("sign", Signer.sign(fragment));
        return this;
	}
	
	public final ApiRequest withPhone() {
	    return withPhone(false);
	}
	
	/**
	 * With shouldSign true, the sign is computed from AppState.phone before the phone parameter
	 * itself is added.
	 */
	public final ApiRequest withPhone(boolean shouldSign) {	   
	    if (shouldSign) {
	        addSign(appState.phone);
	    }
	    
	    addParam("phone", appState.phone);
	    
	    return this;
	}

    public final ApiRequest timestamp(long timestamp) {
        // The long is sent as its decimal text.
        addParam("timestamp", String.valueOf(timestamp));
        return this;
    }

    public final ApiRequest seqNumber(String seqNumber) {
        addParam("seqNumber", seqNumber);
        return this;
    }

	public final ApiRequest imei() {
        addParam("imei", device.getImei());
        return this;
	}
	
    public final ApiRequest showSeq(String showSeq) {
        addParam("showSeq", showSeq);
        return this;
    }
    
    public final ApiRequest mallId(String mallId) {
        addParam("mallId", mallId);
        return this;
    }
    
    public final ApiRequest productId(String productId) {
        addParam("productId", productId);
        return this;
    }
    
    public final ApiRequest goodsType(String goodsType) {
        // The wire keys differ in case from the method names here and in cardNo, cardPwd and
        // payType, so search by the key string rather than the method name.
        addParam("goodstype", goodsType);
        return this;
    }
    
    public final ApiRequest money(String money) {
        addParam("money", money);
        return this;
    }
    
    public final ApiRequest recipients(String recipients) {
        addParam("recipients", recipients);
        return this;
    }
    public final ApiRequest contact(String contact) {
        addParam("contact", contact);
        return this;
    }

    public final ApiRequest src(String src) {
        addParam("src", src);
        return this;
    }

    public final ApiRequest cardNo(String cardNo) {
        addParam("cardno", cardNo);
        return this;
    }

    public final ApiRequest cardPwd(String cardPwd) {
        addParam("cardpwd", cardPwd);
        return this;
    }

    public final ApiRequest payType(String payType) {
        addParam("paytype", payType);
        return this;
    }

    public final ApiRequest address(String address) {
        addParam("address", address);
        return this;
    }

    /**
     * 设置用户帐户并签名
     */
    public final ApiRequest account(String account) {
        // Writes the same value under three keys and then signs it; the constructor relies on this
        // method to add its sign.
        addParam("uid", account);
        addParam("kcid", account);
        addParam("account", account);
        return addSign(account);
    }
    
    public final ApiRequest shareTo(String shareTo) {
        addParam("shareTo", shareTo);
        return this;
    }
    
    /**
     * Sent as new_phone, which is separate from the phone key that phone and withPhone use.
     */
    public final ApiRequest newPhone(String newPhone) {
        addParam("new_phone", newPhone);
        return this;
    }
    
    public final ApiRequest phone(String phone) {
		// Unlike withPhone, this uses the value passed in rather than AppState.phone and never
		// signs.
		addParam("phone", phone);
		return this;
	}
	
	public final ApiRequest type(String type) {
	    addParam("type", type);
	    return this;
	}
	
	public final ApiRequest vcode(String vcode) {
	    addParam("vcode", vcode);
	    return this;
	}
	
	public final ApiRequest code(String code) {
        addParam("code", code);
        return this;
    }
}
