package com.peltera.dibaole;

public final class R {
	public static final class string{
		//指令设置
		public final static int OrderSet_0015_chaosu=0x7f0701e2;
//		拍照发送到
		public final static int OrderSet_0038_send_to_watch_text=0x7f0701e5;
//		密码不足6位补零，最终发送内容
		public final static int OrderSet_0038_warming_text=0x7f0701e4;
		public final static int OrderSet_0038_hint_text=0x7f0701e3;
// 拍照密码不能少于6个字符 
		public final static int OrderSet_0038_input_tips=0x7f0701e6;
		public final static int OrderSet_0038_input_tips1=0x7f0701e7;
		public final static int OrderSet_0038_input_tips2=0x7f0701e8;

		public final static int OrderSet_0041_CallMode_Two_way=0x7f07019e;//双向通话 
		public final static int OrderSet_0041_CallMode_Unidirectional=0x7f07019f;//单向监听
		
		public final static int OrderSet_0042_UrgentModel1=0x7f0701e9;
		public final static int OrderSet_0042_UrgentModel2=0x7f0701ea;
		public final static int OrderSet_0042_UrgentModel3=0x7f0701eb;
		public final static int OrderSet_0045_AutomaticFortificationTime_Hint=0x7f0701ec;
		public final static int OrderSet_0045_AutomaticFortificationTime_Tips=0x7f0701ed;
//		0046 手表外壳脱落报警
		public final static int OrderSet_0046_Open=0x7f0701ee;
		public final static int OrderSet_0046_Close=0x7f0701ef;
//		    0047固定速度时长，即定义多快速度超过多长时间        速度时长：
		public final static int OrderSet_0047_Speeding=0x7f0701f2;
		public final static int OrderSet_0047_Speeding_Hint=0x7f0701f3;
		public final static int OrderSet_0047_Duration=0x7f0701f0;
		public final static int OrderSet_0047_Duration_Hint=0x7f0701f1;
//		0049上报间隔
		public final static int OrderSet_0049_Dynamic=0x7f0701f4;
		public final static int OrderSet_0049_Static=0x7f0701f5;
		public final static int OrderSet_0049_Interval=0x7f0701f6;
//		0051上学时间设置
		public final static int OrderSet_0051_To=0x7f0701f7;
		public final static int OrderSet_0051_Workday1=0x7f0701f8;
		public final static int OrderSet_0051_Workday2=0x7f0701f9;
		public final static int OrderSet_0051_Workday3=0x7f0701fa;
		public final static int OrderSet_0051_Workday4=0x7f0701fb;
		public final static int OrderSet_0051_Workday_tishi=0x7f0701fc;
		public final static int OrderSet_0051_Workday_neirong=0x7f0701fd;
		public final static int OrderSet_0051_Toast=0x7f0701fe;
		
		 
//		 0053  手表电量设置
		public final static int OrderSet_0053_0=0x7f0701ff;
		public final static int OrderSet_0053_1=0x7f070200;
		public final static int OrderSet_0053_2=0x7f070201;
		public final static int OrderSet_0053_3=0x7f070202;
		public final static int OrderSet_0053_4=0x7f070203;
		public final static int OrderSet_0053_5=0x7f070204;
//		    0054马达振动强度
		public final static int OrderSet_0054_Small=0x7f070205;
		public final static int OrderSet_0054_Big=0x7f070206;
		public final static int OrderSet_0054_SmallNumber=0x7f070207;
		public final static int OrderSet_0054_BigNumber=0x7f070208;
//		 0056报警定位设置
		public final static int OrderSet_0056_On=0x7f070209;
		public final static int OrderSet_0056_Off=0x7f07020a;
//		 0078拍照模式设置
		public final static int OrderSet_0078_Radio1=0x7f07020b;
		public final static int OrderSet_0078_Radio2=0x7f07020c;
		public final static int OrderSet_0078_Tips=0x7f07020d;
//	    0114语言时区设置
		public final static int OrderSet_0114_Languagean=0x7f07020e;
		public final static int OrderSet_0114_TimeZone=0x7f07020f;
//		     0120 安全地带报警模式
		public final static int OrderSet_0120_UrgentModel1=0x7f070210;
		public final static int OrderSet_0120_UrgentModel2=0x7f070211;
		public final static int OrderSet_0120_UrgentModel3=0x7f070212;
//		    0136告警方式设置
		public final static int OrderSet_0136_Model1=0x7f070213;
		public final static int OrderSet_0136_Model2=0x7f070214;
		public final static int OrderSet_0136_Model3=0x7f070215;
		public final static int OrderSet_0136_Model4=0x7f070216;
		public final static int OrderSet_0136_Model5=0x7f070217;
//		      0139语音聊天号码
		public final static int OrderSet_0139_Name=0x7f0702ea;
		public final static int OrderSet_0139_Number=0x7f0702eb;
//		      0140 语音号码删除
		public final static int OrderSet_0140_DelectNumber=0x7f0702ec;
//		        0142本机 SOS号码增删   关系，标识
		public final static int OrderSet_0142_Relationship=0x7f07030a;
		public final static int OrderSet_0142_SOSMark=0x7f07030b;
		public final static int OrderSet_0142_SOSlimit=0x7f070314;
		public final static int OrderSet_0142_PleaseSelect=0x7f070313;
		
		
		
//		语音对讲
		public final static int OrderSet_0127_DelectTips=0x7f0701a0;
//		心跳设置
		public final static int OrderSet_1006_Monday=0x7f0701a1;
		public final static int OrderSet_1006_Tuesday=0x7f0701a2;
		public final static int OrderSet_1006_Wednesday=0x7f0701a3;
		public final static int OrderSet_1006_Thursday=0x7f0701a4;
		public final static int OrderSet_1006_Friday=0x7f0701a5;
		public final static int OrderSet_1006_Saturday=0x7f0701a6;
		public final static int OrderSet_1006_Sunday=0x7f0701a7;
		public final static int OrderSet_1006_Weekdays=0x7f0701a8;
		public final static int OrderSet_1006_Weekend=0x7f0701a9;
		public final static int OrderSet_1006_DelectTips=0x7f0701aa;
		public final static int OrderSet_1006_StarTime=0x7f0701ab;
		public final static int OrderSet_1006_EndTime=0x7f0701ac;
		public final static int OrderSet_1006_RepeatLaw=0x7f0701ad;
		public final static int OrderSet_1006_TimeInterval=0x7f0701ae;
		public final static int OrderSet_1006_TimeInterval_Minute=0x7f0701af;
		public final static int OrderSet_1006_TimeInterval_Hint=0x7f0701b0;
		public final static int OrderSet_1006_Submit=0x7f0701b1;
		public final static int OrderSet_1006_CountTips=0x7f0701b2;
//		1008工作模式
		public final static int OrderSet_1008_Tips=0x7f0701c8;
		public final static int OrderSet_1008_RadioButton1=0x7f0701c9;
		public final static int OrderSet_1008_RadioButton2=0x7f0701ca;
		public final static int OrderSet_1008_RadioButton3=0x7f0701cb;
//		型号设定
		public final static int OrderSet_1010_Administrator=0x7f0701cc;
		public final static int OrderSet_1010_ShortcutNumber=0x7f0701cd;
		public final static int OrderSet_1010_OrdinaryNumbers=0x7f0701ce;
		public final static int OrderSet_1010_White_list=0x7f0701cf;
		public final static int OrderSet_1010_InputTips=0x7f0701d0;
		public final static int OrderSet_1010_DelectTips=0x7f0701d1;
		public final static int OrderSet_1010_CountTips=0x7f0701d2;
//		1012黑名单
		public final static int OrderSet_1012_Tips=0x7f0701d3;
		public final static int OrderSet_1012_RadioButton1=0x7f0701d4;
		public final static int OrderSet_1012_RadioButton2=0x7f0701d5;
		public final static int OrderSet_1012_RadioButton3=0x7f0701d6;
//		黑名单设定
		public final static int OrderSet_1013_InputNumberTips=0x7f0701d8;
		public final static int OrderSet_1013_InputNumberCountTips=0x7f0701d9;
		public final static int OrderSet_1013_InputNameTips=0x7f0701da;
		public final static int OrderSet_1013_InputNameCountTips=0x7f0701db;
		public final static int OrderSet_1013_CountTips=0x7f0701dc;
		public final static int OrderSet_1013_DelectTips=0x7f0701d7;
//		围栏设置
		public final static int OrderSet_1107_DelectTips=0x7f0701dd;
//		telephoneSet
		public final static int OrderSet_1110_SOS=0x7f0701de;
		public final static int OrderSet_1110_Family1=0x7f0701df;
		public final static int OrderSet_1110_Family2=0x7f0701e0;
		public final static int OrderSet_1110_Family3=0x7f0701e1;
//		监听号码
		public final static int OrderSet_1116_Model1=0x7f07025b;
		public final static int OrderSet_1116_Model2=0x7f07025c;
		public final static int OrderSet_1116_Model3=0x7f07025d;
		public final static int OrderSet_1116_Model4=0x7f07025e;
		public final static int OrderSet_1204_Number=0x7f070218;
//		 Switch 1205  血氧数据设置
		public final static int OrderSet_1205_Switch=0x7f070219;
		public final static int OrderSet_1205_StarTime=0x7f07021a;
		public final static int OrderSet_1205_EndTime=0x7f07021b;
		public final static int OrderSet_1205_SwitchEmpty=0x7f07021c;
		public final static int OrderSet_1205_TimeEmpty=0x7f07021d;
//		 1208 报警设置
		public final static int OrderSet_1208_LowBatteryAlarmSwitch=0x7f07021e;
		public final static int OrderSet_1208_OffAlarmSwitch=0x7f07021f;
		public final static int OrderSet_1208_BluetoothSwitch=0x7f070220;
//		 1209 手表数据上传间隔设置
		public final static int OrderSet_1209_TimeIntervalTips=0x7f070222;
		public final static int OrderSet_1209_TimeIntervalNull=0x7f070223;
		public final static int OrderSet_1209_StartTime=0x7f070224;
		public final static int OrderSet_1209_EndTime=0x7f070225;
		public final static int OrderSet_1209_DelectTips=0x7f070221;
//		 1313 闹钟事件设置
		public final static int OrderSet_1313_MaxTips=0x7f0701b4;
		public final static int OrderSet_1313_DelectTips=0x7f0701b3;
		public final static int OrderSet_1313_AddEvent=0x7f0701b5;
		public final static int OrderSet_1313_EventContent=0x7f0701b6;
		public final static int OrderSet_1313_Interval=0x7f0701b7;
		public final static int OrderSet_1313_Minute=0x7f0701b8;
		public final static int OrderSet_1313_Time=0x7f0701b9;
		public final static int OrderSet_1313_Cycle=0x7f0701ba;
		public final static int OrderSet_1313_CycleTips=0x7f0701bb;
		public final static int OrderSet_1313_Once=0x7f0701bc;
		public final static int OrderSet_1313_EveryDay=0x7f0701bd;
		public final static int OrderSet_1313_Weekly=0x7f0701be;
		public final static int OrderSet_1313_Custom=0x7f0701bf;
		public final static int OrderSet_1313_Week=0x7f0701c0;
		public final static int OrderSet_1313_Week1=0x7f0701c1;
		public final static int OrderSet_1313_Week2=0x7f0701c2;
		public final static int OrderSet_1313_Week3=0x7f0701c3;
		public final static int OrderSet_1313_Week4=0x7f0701c4;
		public final static int OrderSet_1313_Week5=0x7f0701c5;
		public final static int OrderSet_1313_Week6=0x7f0701c6;
		public final static int OrderSet_1313_Week7=0x7f0701c7;
//		命令设置需要客户输入
		public final static int OrderSet_1406_titleText=0x7f07025f;
		public final static int OrderSet_1406_baseText=0x7f070260;
		public final static int OrderSet_1406_accText=0x7f070261;
		public final static int OrderSet_1406_staticText=0x7f070262;
		public final static int OrderSet_1406_accHint=0x7f070263;
//		 紧急联系人设置命令   1501   
		public final static int OrderSet_1501_SOS=0x7f070226;
		public final static int OrderSet_1501_Family1=0x7f070227;
		public final static int OrderSet_1501_Family2=0x7f070228;
		public final static int OrderSet_1501_Family3=0x7f070229;
//		 监护号码设置1503
		public final static int OrderSet_1503_Model1=0x7f07022a;
		public final static int OrderSet_1503_Model2=0x7f07022b;
//		运动记录上传1508
		public final static int OrderSet_1508_Tips=0x7f07022e;
		public final static int OrderSet_1508_InputTips=0x7f07022d;
		public final static int OrderSet_1508_InputHint=0x7f07022c;
//		计步方式 1510 
		public final static int OrderSet_1510_InputHint=0x7f07022f;
		public final static int OrderSet_1510_Second=0x7f070230;
//		 对讲设置 1512
		public final static int OrderSet_1512_Weekdays=0x7f0702e8;
		public final static int OrderSet_1512_Weekend=0x7f0702e9;
//		1515
		public final static int OrderSet_1515_Model1=0x7f0702e5;
		public final static int OrderSet_1515_Model2=0x7f0702e6;
		public final static int OrderSet_1515_Model3=0x7f0702e7;
//		1601
		public final static int OrderSet_1601_Model1=0x7f0702ff;
		public final static int OrderSet_1601_Model2=0x7f070300;	
		
		
//		Geofence
//设置安全区域
	public static final int Geofence_Title=0x7f070138;
//	半径
	public static final int Geofence_Radius=0x7f070139;
	public static final int Geofence_kilometer=0x7f07013b;//km
	public static final int Geofence_Meter=0x7f07013a;//m
//	地址
	public static final int Geofence_Address=0x7f07013c;
	public static final int   Geofence_AddressNull=0x7f07013d;
//	使用范围
	public static final int Geofence_Scope=0x7f07013e;
//	安全区域中心点
	public static final int Geofence_SettingSafeZone=0x7f07013f;
//	安全区域名称 请输入安全区域名称5-12个字符
	public static final int Geofence_NameHint=0x7f070140;
//	安全区域名称不得为空
	public static final int Geofence_Name_NULL=0x7f070141;
//	报警类型
	public static final int Geofence_AlarmType=0x7f070142;
//	入区域报警
	public static final int Geofence_AlarmType_In=0x7f070143;
//	出区域报警
	public static final int Geofence_AlarmType_Out=0x7f070144;
//	出入区域报警
	public static final int Geofence_AlarmType_InOut=0x7f070145;
//	添加安全区域
	public static final int Geofence_AddGeofence=0x7f070146;
//	正在保存设置...
	public static final int Geofence_AddGeofence_Loading=0x7f070147;
//	请将下方地图拖动到安全区域中心位置
	public static final int Geofence_AddGeofence_LocationEmptyTips=0x7f070148;
//	设置安全区域成功
	public static final int Geofence_AddGeofenceSuccess=0x7f070149;
//	设置安全区域失败
	public static final int Geofence_AddGeofenceFailure=0x7f07014a;
  //修改地理位置提示
//	修改安全区域
	public static final int Geofence_ModifyGeofence=0x7f07014b;
//	正在更新位置...
	public static final int Geofence_ModifyGeofence_Loading=0x7f07014c;
//	修改安全区域成功
	public static final int Geofence_ModifyGeofenceSuccess=0x7f07014d;
//	修改安全区域失败
	public static final int Geofence_ModifyGeofenceFailure=0x7f07014e;
	
// 提示删除安全区域  Geofence 
//	是否删除
	public static final int Geofence_DeleteGeofence_Tips=0x7f07014f;
//	正在删除
	public static final int Geofence_DeleteGeofence_Loading=0x7f070150;
//	删除成功
	public static final int Geofence_DeleteGeofenceSuccess=0x7f070151;
//	删除失败
	public static final int Geofence_DeleteGeofenceFailure=0x7f070152;
	//  开启安全区
	public static final int Geofence_Open=0x7f070153;
//	关闭安全区
	public static final int Geofence_Close=0x7f070154;
//	该账号最多设置4个安全区域
	public static final int Geofence_MaximumTips=0x7f070155;
	
		//历史轨迹
		public static final int DevicesHistory_Title=0x7f070156;
		//Tips 获取数据失败
		public static final int DevicesHistory_Tips_GetDataFailure=0x7f07015a;
		//开始时间不能大于结束时间
		public static final int DevicesHistory_Tips_StartTimeMoreThanEndTime=0x7f070165;
		
		
		
	//loading
	public static final int DialogMessage=0x7f07016d;
	
	// home main fragment
	public static final int HomeMainFragment_Title=0x7f0700da;
	public static final int LeftMenu_AddDevice=0x7f0700d2;
	//添加分组
	public static final int HomeMainFragment_AddGroup=0x7f0700db;
	
	public static final int HomeMainFragment_GetGroupFailure=0x7f0700dc;
	
	//home Function menu 
	public static final int HomeMainFragment_FunctionMenu_Location=0x7f0700dd;
	
	public static final int HomeMainFragment_FunctionMenu_Step=0x7f0700de;
	
	//会话（im）
	public static final int HomeMainFragment_FunctionMenu_Chat=0x7f0700df;
	//健康
	public static final int HomeMainFragment_FunctionMenu_Health=0x7f0700e0;
	//历史
	public static final int HomeMainFragment_FunctionMenu_History=0x7f0700e1;
	//地理围栏
	public static final int HomeMainFragment_FunctionMenu_Geofence=0x7f0700e2;
	//家属照片显示
	public static final int HomeMainFragment_FunctionMenu_Photo=0x7f0700e3;
	
	public static final int HomeMainFragment_FunctionMenu_Function=0x7f0700e4;
	
	public static final int HomeMainFragment_FunctionMenu_Pay=0x7f0700e5;
	// verified(认证) 
	public static final int HomeMainFragment_FunctionMenu_Verified=0x7f0700e6;
	public static final int HomeMainFragment_FunctionMenu_verified_Yes=0x7f0700e7;
	public static final int HomeMainFragment_FunctionMenu_verified_No=0x7f0700e8;
	
	
	public static final int HomeMainFragment_FunctionMenu_SetUp=0x7f0700e9;
	
	
	//SIM卡未实名登记
	public static final int HomeMainFragment_SIM_Null=0x7f0700ea;
	
	//没填写手机号
	public static final int HomeMainFragment_UserPhone_Null=0x7f0700eb;
	
	//没有填写监护人
	public static final int HomeMainFragment_MainPhone_Null=0x7f0700ec;
	//添加监护人设置
	public static final int HomeMainFragment_MasterFunction=0x7f0700ed;
	
	public static final int HomeMainFragment_MasterFunctionDeviceInfo=0x7f070352;
	
	public static final int HomeMainFragment_Battery=0x7f0700ee;
	
	public static final int HomeMainFragment_Signal=0x7f0700ef;
	//卫星数量
	public static final int HomeMainFragment_Satellite=0x7f0700f0;
	//工作模式
	public static final int HomeMainFragment_LocationType0=0x7f0700f1;
	public static final int HomeMainFragment_LocationType1=0x7f0700f2;
	public static final int HomeMainFragment_LocationType2=0x7f0700f3;
	public static final int HomeMainFragment_LocationType3=0x7f0700f4;
	//导航
	public static final int HomeMainFragment_Navigation=0x7f0700f5;
	
	//Navigation
	public static final int Navigation_Start=0x7f0700f6;
	public static final int Navigation_End=0x7f0700f7;
	public static final int Navigation_Tips=0x7f0700f8;
	
	
	//findPassword
	public static final int FindPassword_Title=0x7f07009d;
	//发送成功
    public static final int FindPassword_Success=0x7f07009e;
    //发送失败
    public static final int FindPassword_Failure=0x7f07009f;
    //绑定的邮箱
    public static final int FindPassword_BindingMailbox=0x7f0700a1;
    //输入您手表的用户名
    public static final int FindPassword_UserName=0x7f0700a0;
    
    public static final int FindPassword_NewPassword=0x7f070362;
    
    public static final int FindPassword_SecondPassword=0x7f070363;
    
    //login
    
    //手机号
    public static final int Login_AccountHint=0x7f070069;
    //快速登录
    public static final int Login_Immediately_Experience=0x7f07006a;
    //帐号不存在
    public static final int Login_AccountDoesNotExist=0x7f07006b;
    //登录失败
    public static final int Login_Failure=0x7f07006c;
    //密码
    public static final int Login_PasswordHint=0x7f07006d;
    //登录中
    public static final int Login_LoginIn=0x7f07006e;
    //正在登录
    public static final int Login_Loding=0x7f07006f;
    //帐号不能为空
    public static final int Login_Account_Empty=0x7f070070;
    //密码不能为空
    public static final int Login_Password_Empty=0x7f070071;
 // "注册"
   public static final int Login_Register=0x7f070072;

 // "忘记密码"
    public static final int Login_ForgotPassword=0x7f070073;
    
    public static final int Login_Authorize_Begin=0x7f070074;
    
    public static final int Login_Authorize_Cancel=0x7f070075;
    
    public static final int Login_Authorize_Failure=0x7f070076;
    
    public static final int Login_Authorize_Success=0x7f070077;


//     Love
 // "输入你对吧乐的心声"
    public static final int Love_InputTips=0x7f0702bb;
    
 // "奖励"
    public static final int Love_Reward=0x7f0702bc;
 //0-500 以内整数
    public static final int Love_NumberTips=0x7f0702bd;
 // 1-500 以内整数
    public static final int Love_NumberTips1=0x7f0702be;
    
 // 提交成功
    public static final int Love_Success=0x7f0702bf;
    
 // 提交失败
    public static final int Love_Failure=0x7f0702c0;

//     NotificationCenter

 // "通知中心"
    public static final int NotificationCenter_Title=0x7f07029d;
    
  // "新闻和通知"
    public static final int Notificationcenter_News=0x7f07029e;
    
  // "声音"
    public static final int Notificationcenter_Sound=0x7f07029f;
    
  // "免打扰"
    public static final int Notificationcenter_NoDisturb=0x7f0702a0;
    
  //"开始时间"
    public static final int Notificationcenter_StarTime=0x7f0702a1;
  //"结束时间"
    public static final int Notificationcenter_EndTime=0x7f0702a2;
  
  //保存成功
    public static final int Notificationcenter_Success=0x7f0702a3;
  
  //保存失败
    public static final int Notificationcenter_Failure=0x7f0702a4;

// leftMenu
    
 // "家庭空间"
    public static final int LeftMenu_Title=0x7f0700d1;
    public static final int LeftMenu_Map=0x7f0700d3;

 // "消息中心"
    public static final int LeftMenu_SystemMessage=0x7f0700d8;

    
 // "指令设置"
    public static final int LeftMenu_SystemSetting=0x7f0700d7;
    
 // "切换账号"
    public static final int LeftMenu_SwitchingAccounts=0x7f0700d9;
    
 //"电子亲情号码"
    public static final int LeftMenu_Message=0x7f0700d4;
//   HELP
    public static final int LeftMenu_Help=0x7f0700d5;
  //   ABOUT
    public static final int LeftMenu_About=0x7f0700d6;

//Messages
 // "消息中心"
    public static final int Messages_SystemMessages=0x7f07011f;
 // "请求关注"
    public static final int Messages_RequestConcern=0x7f070120;
    
 // "提示"
    public static final int Messages_Tips=0x7f070121;
 // "同意"
    public static final int Messages_Agree=0x7f070122;
// "已同意"
    public static final int Messages_Agreed=0x7f070123;
 // "拒绝"
    public static final int Messages_Refuse=0x7f070124;
    
 // "已拒绝"
    public static final int Messages_Rejected=0x7f070125;
    
 // "处理中"
    public static final int Messages_Processing=0x7f070126;
    
 // "已处理"
    public static final int Messages_Processed=0x7f070127;
    
 // "打开"
    public static final int Messages_Open=0x7f070128;

    
 // "关闭"
    public static final int Messages_Close=0x7f070129;
 // "确定要删除此消息吗?"
    public static final int Messages_DeleteTips=0x7f07012a;
    
 // "删除成功"
    public static final int Messages_DeleteSuccess=0x7f07012b;
    
 // "删除失败"
    public static final int Messages_DeleteFailure=0x7f07012c;
    
//   Message sound recordings
    public static final int Message_SoundRecordings=0x7f0702a5;
    public static final int Message_SoundRecordings_Start=0x7f0702a6;
    public static final int Message_SoundRecordings_Cancel=0x7f0702a7;
    public static final int Message_SoundRecordings_End=0x7f0702a8;
    public static final int Message_SoundRecordings_Long=0x7f0702a9;
    public static final int Message_SoundRecordings_Short=0x7f0702aa;
    public static final int Message_SoundRecordings_Up=0x7f0702ab;
    public static final int Message_SoundRecordings_UpRelease=0x7f0702ac;
    public static final int Message_SoundRecordings_NoChoice=0x7f07033e;
    public static final int Message_RecordSuccess=0x7f0702ad;
    public static final int Message_RecordFailure=0x7f0702ae;
    
//   GuardianList
    public static final int GuardianList_Title=0x7f07012d;
    public static final int GuardianList_Master=0x7f07012e;
    public static final int GuardianList_EditRelationName=0x7f07012f;
    public static final int GuardianList_EditRelationNameHint=0x7f070130;
    public static final int GuardianList_EditRelationSuccess=0x7f070131;
    public static final int GuardianList_EditRelationFailure=0x7f070132;
    public static final int GuardianList_SettingMaster=0x7f070133;
    public static final int GuardianList_RemoveShare_Success1=0x7f070134;
    public static final int GuardianList_RemoveShare_Success2=0x7f070135;
    public static final int GuardianList_DelectTips=0x7f070136;
    
//   Health
    public static final int Health_Title=0x7f0702c1;
    public static final int Health_Step=0x7f0702c2;
    public static final int Health_Sleeping=0x7f0702c3;
    public static final int Health_HeartRate=0x7f0702c4;
    public static final int Health_BloodPressure=0x7f0702c5;
    public static final int Health_BloodSugar=0x7f0702c6;
    public static final int Health_HeartRate_LineChart=0x7f0702c8;
    public static final int Health_HeartRate_Date=0x7f0702c9;
    public static final int Health_HeartRate_Y_axis=0x7f0702ca;
    public static final int Health_HeartRate_Max_axis=0x7f0702cb;
    public static final int Health_HeartRate_Min_axis=0x7f0702cc;
    
    public static final int Hearth_warming=0x7f0702c7;
    public static final int Hearth_BloodPress_warming=0x7f0702cd;
    public static final int Hearth_BloodPress_Blood_nurmal=0x7f0702ce;
    public static final int Hearth_BloodPress_Blood_high=0x7f0702cf;
    public static final int Hearth_BloodPress_Blood_low=0x7f0702d0;
    public static final int Hearth_BloodPress_Blood_unit=0x7f0702d1;
    public static final int Hearth_BloodPress_Blood_mmHg=0x7f0702d2;
    public static final int Hearth_BloodPress_Blood_shrink=0x7f0702d3;
    public static final int Hearth_BloodPress_Blood_diastolic=0x7f0702d4;
    public static final int Hearth_BloodPress_Blood_high_shrink=0x7f0702d5;
    public static final int Hearth_BloodPress_Blood_low_shrink=0x7f0702d6;
    public static final int Hearth_BloodPress_Blood_high_diastolic=0x7f0702d7;
    public static final int Hearth_BloodPress_Blood_low_diastolic=0x7f0702d8;
    public static final int Hearth_Sleeping_sleep_deep=0x7f0702d9;
    public static final int Hearth_Sleeping_sleep_shallow=0x7f0702da;
    public static final int Hearth_Sleeping_sleep_other=0x7f0702db;
    public static final int Hearth_Sleeping_roll_count=0x7f0702dc;
    public static final int Hearth_Sleeping_get_up_count=0x7f0702dd;
    public static final int Hearth_Sleeping_Sleep_Duration=0x7f0702de;
    public static final int Hearth_BloodSugar_unit=0x7f0702df;
    public static final int Hearth_BloodSugar_mmol=0x7f0702e0;
    public static final int Hearth_BloodSugar_low=0x7f0702e1;
    public static final int Hearth_BloodSugar_high=0x7f0702e2;
	
	}
	
 }
