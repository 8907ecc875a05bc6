/*
 * A search on crm_vaccine_item_my, the model AddVaccine and DeleteVaccine write. The reply is
 * typed as RespSearchVaccine, a list of Vaccine rows.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchVaccine;

/** 疫苗（吃药）提醒
 *
 */
public class ReqSearchVaccine extends ReqBaseSearch {

	public ReqSearchVaccine(Context context) {
		super(context);
	}

	@Override
	public String getBizType() {
		return "crm_vaccine_item_my";
	}

	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchVaccine.class;
	}

}
