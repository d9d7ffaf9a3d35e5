package com.peltera.CaringStar.Model;

/**
 *
 * @类名:ValidateThirdReturnModel
 * @描述:ValidateThirdReturnModel
 */
public class ValidateThirdReturnModel {

	//第三方登录绑定信息的实体类
	public ValidateThirdModel ThirdParty = new ValidateThirdModel() ;
}
