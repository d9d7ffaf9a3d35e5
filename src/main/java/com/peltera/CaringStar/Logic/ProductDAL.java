/*
 * Looks up product data: GetProduct posts a ProductsRequestModel as JSON to Products/GetProduct
 * and stores the reply. returnState and returnProductsModel parse that stored reply through
 * ResolveData, so call them only after GetProduct; before that, resultString is null. An exception
 * thrown during the post returns NetworkError without touching the stored reply.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.ProductsModel;
import com.peltera.CaringStar.Model.ProductsRequestModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ProductDAL {
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 查看产品请求
	 * @param productsRequestModel 请求实体类
	 */
	public String GetProduct(ProductsRequestModel productsRequestModel) {
		// setDateFormat(DateFormat.LONG) selects the long locale style for date fields other than
		// java.sql.Date, which the registered adapter handles.
		gson =new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
		Log.i("HttpURLConnection","productsRequestModel:Json="+gson.toJson(productsRequestModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Products/GetProduct", gson.toJson(productsRequestModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection","productsRequestModel:result="+resultString);
			return resultString;
		} catch (Exception e) {
			e.printStackTrace();
			return "NetworkError";
		}
	}
	

	/**
	 * 返回状态码
	 * @return 状态码
	 */
	public int returnState() {
		return new ResolveData().returnState(resultString);
	}	
	public ProductsModel returnProductsModel(){
		// Each call constructs a new ResolveData and parses resultString again.
		return new ResolveData().returnProductsModel(resultString);
	}		
	/**
	 * Inner class that writes a java.sql.Date as its toString text.
	 */
	public class SQLDateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type arg1,
				JsonSerializationContext arg2) {
			return new JsonPrimitive(date.toString());
		}		
	}
}
