package com.selrivex.limet.volleyresponse.transfercredit;

import com.selrivex.limet.baseclass.BaseResponseModel;

/**
 * Nothing in the app reads the transfer reply yet.
 */
public class TransferCreditResponse implements BaseResponseModel {
}
