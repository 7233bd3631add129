package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 勤工岗位工时表 Mapper 接口
 */
public interface WorkstudyDeptHoursMapper extends BaseMapper<WorkstudyDeptHours> {

	/**
	 * 树形查询
	 * @param tenantId 租户编码
	 * @param deptId 部门类型
	 * @return List<WorkstudyDeptHoursVO>
	 */
	List<WorkstudyDeptHoursVO> tree(@Param("tenantId") String tenantId,@Param("classes") String deptId);
}
