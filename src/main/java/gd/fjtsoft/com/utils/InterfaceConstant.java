/*
 * Collects string keys, each equal to its own field name, grouped by a shared prefix: Api_App_,
 * Start_App_, User_App_, Rent_App_ or Property_App_. The class has only public static final String
 * fields and no methods, so it keeps no state and is read through the class name. Because each
 * value is a compile-time constant, the Java compiler copies it into every class that reads it.
 * Editing a value therefore takes effect only where those classes are recompiled.
 */
package gd.fjtsoft.com.utils;

public class InterfaceConstant {
	/**
	 * The Api_App_ group holds three keys and, unlike the rest, carries no inline notes.
	 */
	public final static String Api_App_logon="Api_App_logon";
	public final static String Api_App_Regedition="Api_App_Regedition";
	public final static String Api_App_SmsSend="Api_App_SmsSend";
	
	
	/**
	 * Start_App_ keys are split across this block and a later, larger one; where a new key of this
	 * prefix goes does not change behaviour.
	 */
	public final static String Start_App_GetMessCount="Start_App_GetMessCount";//获取信息个数
	public final static String Start_App_GetMesList="Start_App_GetMesList";//获取信息列表
	public final static String Start_App_UpdateMesStatus="Start_App_UpdateMesStatus";//修改信息状态
	
	
	/**
	 * Each field name and its string are kept identical by hand; the compiler does not check that
	 * a value matches its identifier.
	 */
	public final static String User_App_UpdateRoomWaterEleGas="User_App_UpdateRoomWaterEleGas";//修改水电气
	public final static String User_App_RoomWaterEleGas="User_App_RoomWaterEleGas";//获取水电气
	public final static String User_App_RoomWaterEleGasList="User_App_RoomWaterEleGasList";//获取水电气记录
	public final static String User_App_Order="User_App_Order";//订单情况
	public final static String User_App_OrderList="User_App_OrderList";//订单列表
	public final static String User_App_OrderFollow="User_App_OrderFollow";//订单跟踪
	public final static String User_App_Achievement="User_App_Achievement";//租客推荐业绩
	public final static String User_App_UpdateApply="User_App_UpdateApply";//租客递交续租换房退房申请
	public final static String User_App_MyMoneyList="User_App_MyMoneyList";//我的兼职详情
	public final static String User_App_MyScoreList="User_App_MyScoreList";//我的报修乐点详情
	public final static String User_App_MyScoreConvert="User_App_MyScoreConvert";//修改乐点兑换详情
	
	/**
	 * Rent_App_ keys, ten in all, one per rental action described in the trailing notes.
	 */
	public final static String Rent_App_SignRent="Rent_App_SignRent";//是否签约
	public final static String Rent_App_ContinueApply="Rent_App_ContinueApply";//续租申请
	public final static String Rent_App_LeaveApply="Rent_App_LeaveApply";//离开申请
	public final static String Rent_App_BankAccountApply="Rent_App_BankAccountApply";//银行账户
	public final static String Rent_App_AddNewFurn="Rent_App_AddNewFurn";//提交新增家私
	public final static String Rent_App_GetFurnList="Rent_App_GetFurnList";//剩余家具信息
	public final static String Rent_App_GetInOrOutPlanList="Rent_App_GetInOrOutPlanList";//入住计划
	public final static String Rent_App_GetRentDetailList="Rent_App_GetRentDetailList";//租赁明细
	public final static String Rent_App_OutPlanConfirm="Rent_App_OutPlanConfirm";//确认退房计划
	public final static String Rent_App_OutPlanInformation="Rent_App_OutPlanInformation";//提交退房意见建议
	
	
	
	
	/**
	 * Second Start_App_ block; a repeated field name here would fail to compile, but a repeated
	 * string value under a new name would not.
	 */
	public final static String Start_App_GetServerList="Start_App_GetServerList";//额外服务列表
	public final static String Start_App_AddServer="Start_App_AddServer";//额外服务提交
	public final static String Start_App_GetPayList="Start_App_GetPayList";//费用列表
	public final static String Start_App_AddPay="Start_App_AddPay";//费用申报
	public final static String Start_App_GetComplainFollowList="Start_App_GetComplainFollowList";//投诉跟踪列表
	public final static String Start_App_AddComplain="Start_App_AddComplain";//投诉建议申报
	public final static String Start_App_GetComplainList="Start_App_GetComplainList";//投诉建议列表
	public final static String Start_App_UpdateComeResult="Start_App_UpdateComeResult";//修改是否看房结果
	public final static String Start_App_RecommendProFollowList="Start_App_RecommendProFollowList";//推荐房源跟踪列表
	public final static String Start_App_AddRecommendCus="Start_App_AddRecommendCus";//推荐客源
	public final static String Start_App_RecommendCusFollowList="Start_App_RecommendCusFollowList";//推荐客源跟踪列表
	public final static String Start_App_AddRecommendPro="Start_App_AddRecommendPro";//推荐房源
	public final static String Start_App_RecommendProList="Start_App_RecommendProList";//推荐房源列表
	public final static String Start_App_RecommendCusList="Start_App_RecommendCusList";//推荐客源列表
	public final static String Start_App_BookComeList="Start_App_BookComeList";//客户看房列表
	
	
	
	/**
	 * Property_App_ keys, three in all, close the class.
	 */
	public final static String Property_App_RentList="Property_App_RentList";//获取房屋租赁列表
	public final static String Property_App_SaleList="Property_App_SaleList";//二手房买卖列表
	public final static String Property_App_BookComeApply="Property_App_BookComeApply";//查询看房预约GUID

}
