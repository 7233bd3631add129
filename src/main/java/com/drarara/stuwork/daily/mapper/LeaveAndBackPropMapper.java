/*
 * MyBatis-Plus mapper for LeaveAndBackProp that adds one paged LeaveAndBackPropVO query to the
 * BaseMapper CRUD; the SQL reads the filter's fields as query.field.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.LeaveAndBackProp;
import com.drarara.stuwork.daily.vo.LeaveAndBackPropVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LeaveAndBackPropMapper extends BaseMapper<LeaveAndBackProp> {

	List<LeaveAndBackPropVO> selectLeaveAndBackPropPage(IPage page, @Param("query") LeaveAndBackPropVO pageQuery);
}
