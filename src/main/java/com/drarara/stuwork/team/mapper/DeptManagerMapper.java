/*
 * MyBatis mapper for DeptManager rows. Besides the inherited CRUD, it has custom queries keyed by
 * teacher id or department id, some returning DeptManagerVO lists and some returning plain string
 * lists.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学院管理员 Mapper 接口
 *
 */
public interface DeptManagerMapper extends BaseMapper<DeptManager> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param deptManager
	 * @return
	 */
	List<DeptManagerVO> selectDeptManagerPage(IPage page, @Param("query") DeptManagerVO deptManager);

	/**
	 * 根据教师Id查询服务学院
	 *
	 * @param teacherId
	 * @return
	 */
	List<DeptManagerVO> queryDeptManager(@Param("teacherId") Long teacherId);

	/**
	 * 查询学院管理员信息
	 *
	 * @param teacherId
	 * @return
	 */
	DeptManagerVO getDeptManagerVO(@Param("teacherId") Long teacherId);

	/**
	 * 根据学院管理员的老师id查询该学院相关专业
	 *
	 * @param teacherId 教师id
	 * @return List<Major>
	 */
	List<Major> queryMajorByDeptManger(Long teacherId);

	List<DeptManagerVO> listDeptManager();

	List<DeptManagerVO> getFlowDeptManagerByDept(@Param("deptId") Long deptId, @Param("deptApprovalRole") String deptApprovalRole);

	/**
	 * teamIdentity is passed to the SQL as given, and any matching or splitting happens in the
	 * query itself.
	 */
	List<DeptManagerVO> getFlowDeptManagerByDeptAndTeamIdentity(@Param("deptId") Long deptId, @Param("teamIdentity") String teamIdentity, @Param("deptApprovalRole") String deptApprovalRole);

	List<String> getDeptManagerManagedDepts(@Param("teacherId") Long teacherId);

	List<DeptManagerVO> getFlowFullTimeCounselorByDept(@Param("deptId") Long deptId, @Param("deptApprovalRole") String deptApprovalRole);

	List<String> getTutorAndDeptManager();
}
