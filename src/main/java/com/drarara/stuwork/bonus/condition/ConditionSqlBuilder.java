/*
 * Builds an SQL fragment matching a column against any of several values, joined by or inside "
 * and ( ... )". For values ["1","2"] as strings on column status it gives " and ( status = '1'  or
 * status = '2' )". String values get backslashes and single quotes doubled, numeric values pass
 * through BigDecimal, and an empty or null list yields "".
 */
package com.drarara.stuwork.bonus.condition;

import com.drarara.stuwork.bonus.util.CommonToolUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 按逗号分隔的参数拼接 or 条件
 **/
public enum ConditionSqlBuilder {
	INSTANCE;

	public String buildSql(String columnName,String params,boolean isParamString){
		StringBuffer sBuffer = new StringBuffer("");
		List<String> paramList = CommonToolUtil.converString2StringCollections(params);
		if( paramList!=null&&paramList.size()>0 ){
			sBuffer.append(" and ( ");
			for(int idx=0;idx<paramList.size();idx++){
				if( 0!=idx ){
					sBuffer.append(" or ");
				}
				if( isParamString ){
					sBuffer.append(columnName + " = " + "'"+escapeSqlString(paramList.get(idx))+"' ");
				}else{
					// A value that is not numeric makes BigDecimal throw NumberFormatException,
					// which aborts the whole build.
					sBuffer.append(columnName + " = " + numericLiteral(paramList.get(idx)));
				}
			}
			sBuffer.append(")");
		}
		return sBuffer.toString();
	}

	/**
	 * 转义字符串字面量中的反斜杠和单引号
	 */
	private static String escapeSqlString(String value){
		if( value==null ){
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * 将参数解析为数值字面量，非数值参数抛出 NumberFormatException
	 */
	private static String numericLiteral(String value){
		if( value==null ){
			return null;
		}
		return new BigDecimal(value.trim()).toPlainString();
	}
}
