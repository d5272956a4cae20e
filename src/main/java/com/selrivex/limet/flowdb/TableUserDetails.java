/*
 * Models one user's stored profile fields and adds static helpers that treat the first row
 * returned by a plain select as the current user. Those helpers drive the login check and the
 * choice between save and update.
 */
package com.selrivex.limet.flowdb;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableUserDetails extends BaseModel {

    private int id;

    private String userFullNumber;

    private String userCountry;

    private String referenceBy;

    private String oldPromoCode;

    private String otp;

    private String userName;



    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOldPromoCode() {
        return oldPromoCode;
    }

    public void setOldPromoCode(String oldPromoCode) {
        this.oldPromoCode = oldPromoCode;
    }

    public String getReferenceBy() {
        return referenceBy;
    }

    public void setReferenceBy(String referenceBy) {
        this.referenceBy = referenceBy;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserFullNumber() {
        return userFullNumber;
    }

    public void setUserFullNumber(String userFullNumber) {
        this.userFullNumber = userFullNumber;
    }

    //get boolean type if user already login
    public static boolean isUserLoggedIn() {
        TableUserDetails userDetails = SQLite.select().from(TableUserDetails.class).querySingle();
        // The user counts as logged in only when a row exists and its user name is non-null and
        // non-empty; a row saved with an empty name counts as logged out.
        return userDetails != null && userDetails.getUserName() != null && !userDetails.getUserName().isEmpty();
    }

    public static TableUserDetails getOtpTableData() {
        return SQLite.select().from(TableUserDetails.class).querySingle();
    }

    public static TableUserDetails getOtpTableToSaveOrupdate() {
        // Hands back the stored first row when there is one, or a new unsaved instance, so callers
        // can fill fields and persist either way.
        if (getOtpTableData() == null) {
            return new TableUserDetails();
        } else {
            return SQLite.select().from(TableUserDetails.class).querySingle();
        }
    }

    public void saveOrUpdate(){
        // The branch looks at the stored first row, not at this instance. Only a stored row whose
        // referenceBy is non-empty leads to update(); no row, a null referenceBy or an empty one
        // all lead to save().
        if (getOtpTableData() != null){
            if (getOtpTableData().getReferenceBy() != null){
                if (!getOtpTableData().getReferenceBy().isEmpty()){
                    update();
                }else {
                    save();
                }
            }else{
                save();
            }
        }else{
            save();
        }
    }


}
