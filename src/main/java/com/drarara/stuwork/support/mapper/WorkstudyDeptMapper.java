package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyDept;
import com.drarara.stuwork.support.vo.WorkstudyDeptVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 勤工岗位设置 Mapper 接口
 */
public interface WorkstudyDeptMapper extends BaseMapper<WorkstudyDept> {

	/**
	 * 自定义分页
		*
	    * @param page 分页
	    * @param workstudyDept 查询条件
	    * @return List<WorkstudyDeptVO>
	 */
	List<WorkstudyDeptVO> selectWorkstudyDeptPage(IPage page,@Param("query") WorkstudyDeptVO workstudyDept);

	/**
	 * 获取当前部门所有负责人
	 *
	 * @param deptId 部门ID
	 * @return List<String>
	 */
	List<String> deptPrincipalsUser(Long deptId);
}
