/*
 * Reads start and end dates for work-study settings, either for the current term flag or for a
 * given school year.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.WorkstudyBaseProp;

import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 申请工作相关属性设置
 *
 */
public interface WorkstudyBasePropMapper extends BaseMapper<WorkstudyBaseProp> {

	/***
	 * @description:查找开始日期和结束日期
	 * @param isNowSchoolTerm
	 * @return: java.util.Map<java.lang.String,java.lang.String>
	 */
	Map<String,String> getStartEndDate(@Param("isNowSchoolTerm") String isNowSchoolTerm);

    /**
     * Returns at most one row as a Map keyed by column label. If no row matches, the result is
     * null, and more than one row throws an exception.
     */
    Map<String,String> getStartEndDateBySchoolYear(@Param("schoolYear") String schoolYear);

}
