package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学校管理部门申请学生工作岗位的工作总时数和总人数 Mapper 接口
 *
 */
public interface WorkstudyDeptHoursMapper extends BaseMapper<WorkstudyDeptHours> {


    /**
     * 查询部门查询工时树
     * @param tenantId 租户编码
     */
	List<WorkstudyDeptHoursVO> tree(@Param("tenantId") String tenantId, @Param("classes") String classes, @Param("startDate") String startDate, @Param("endDate") String endDate, @Param("schoolYear") String schoolYear);

    /**
     * 查询部门查询工时树
     * @param allocateType 管理方式
     */
    List<WorkstudyDeptHoursVO> treeForHistory(@Param("allocateType") String allocateType, @Param("classes") String classes, @Param("startDate") String startDate, @Param("endDate") String endDate, @Param("schoolYear") String schoolYear);
}
