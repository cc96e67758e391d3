/*
 * Gathers what a payment needs and splits the order price between the account balance and an
 * external payment channel. When isUseBalance is set, getUseBalance gives the balance part and
 * getPlatformPrice gives the rest. With price 50 and myBalance 20 they return 20 and 30; with
 * myBalance 60 they return 50 and 0. getWxPlatFormPrice turns the platform part into fen. Amounts
 * are decimal strings parsed with BigDecimal on every call.
 */
package com.alletor.app.model;

import com.alletor.app.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PayModel{
	public String gid;
	public String orderId;
	public String price;
	public int num;
	public String name;
	public String body;
	public int payType;
	public boolean isUseBalance;
	public String myBalance;
	//车务
	public String sid;
	public String mobile;
	public String carNum;
	public String goodId;
	
	/**
	 * True only when isUseBalance is set, myBalance is not empty by StringUtil.empty, and it
	 * parses to more than zero. "0.00" or "-5" give false, "12.5" gives true, and a parse failure
	 * is caught and gives false.
	 */
	public boolean isBalanceUse(){
		boolean isUse = false;
		if(isUseBalance && !StringUtil.empty(myBalance)){
			try {
				BigDecimal mbalance = new BigDecimal(myBalance);
				if(mbalance.floatValue()<=0){
					return isUse;
				}else{
					isUse = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return isUse;
			}
		}
		return isUse;
	}
	/**
	 * True when the balance covers price, equal amounts included. A null value or an
	 * unparseable value give false.
	 */
	public boolean isBalanceEnough(){
		boolean isEnough = false;
		try {
			BigDecimal needPayprice = new BigDecimal(price);
			BigDecimal mBalance = new BigDecimal(myBalance);
			BigDecimal realNeedPay = mBalance.subtract(needPayprice);
			// Equality counts as enough: price 30 with balance 30 leaves 0. The isUseBalance flag
			// is not checked here.
			if(realNeedPay.doubleValue()>=0){
				isEnough = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEnough;
	}
	/**
	 * Reads only the isUseBalance flag, not isBalanceUse. When the flag is set it returns price if
	 * the balance covers it, else the whole myBalance string; price 50 with balance 20 gives "20".
	 */
	public String getUseBalance(){
		if(!isUseBalance)
			return "0";
		if(isBalanceEnough())
			return price;
		else
			return myBalance;
	}
	/**
	 * Starts from the full price. With balance in use it returns "0" when the balance covers the
	 * price, or the shortfall otherwise: balance 20 minus price 50 is -30, whose abs gives "30".
	 * If either string fails to parse, the full price is returned.
	 */
	public String getPlatformPrice(){
		String platformPrice = price;
		if(isUseBalance){
			
			try {
				BigDecimal needPayprice = new BigDecimal(price);
				BigDecimal mBalance = new BigDecimal(myBalance);
				BigDecimal realNeedPay = mBalance.subtract(needPayprice);
				if(realNeedPay.floatValue()>=0)
					return "0";
				platformPrice = realNeedPay.abs().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return platformPrice;
	}
	//以分为单位的支付金额
	public long getWxPlatFormPrice(){
		String price = getPlatformPrice();
		BigDecimal realPrice = new BigDecimal(price);
		// Scales yuan to fen and rounds half up, so "30.005" becomes 3000.5 and then 3001. The
		// BigDecimal parse above is not guarded, so a non-numeric platform price throws out of
		// this method.
		return realPrice.multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).longValue();
	}
	@Override
	public String toString() {
		return "PayModel [gid=" + gid + ", orderId=" + orderId + ", price="
				+ price + ", num=" + num + ", name=" + name + ", body=" + body
				+ ", payType=" + payType + ", isUseBalance=" + isUseBalance 
				+ ", myBalance=" + myBalance
				+ ", sid=" + sid + ", mobile=" + mobile + ", carNum=" + carNum
				+ ", goodId=" + goodId + "]";
	}
}
