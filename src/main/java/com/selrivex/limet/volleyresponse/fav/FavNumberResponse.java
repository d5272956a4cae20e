package com.selrivex.limet.volleyresponse.fav;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite numbers; data stays an empty list when the reply has none.
 */
public class FavNumberResponse implements BaseResponseModel {
    @SerializedName("data")
    @Expose
    private List<String> data = new ArrayList<>();

    public List<String> getData() {
        return data;
    }
}
