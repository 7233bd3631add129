package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.WorkstudyBaseProp;
import com.drarara.stuwork.support.vo.WorkstudyAllocateWorkhoursPropVO;
import com.drarara.stuwork.support.vo.WorkstudyBaseCfgVO;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;
import com.drarara.stuwork.support.vo.WorkstudyPostApplyPropVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentOndutyPropVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 勤工助学配置 服务类
 *
 */
public interface IWorkstudyBasePropService extends BasicService<WorkstudyBaseProp> {
	/**
	 * 根据学校传过来的数据去数据库查找数据并且拼装数据
	 *
	 * @return
	 */
	WorkstudyBaseCfgVO detail();

	/**
	 * 学校是否拥有可接受的申请
	 *
	 * @return
	 */
	boolean canApplyPost();

	/**
	 * 查询勤工管理的基础配置
	 *
	 * @param selectCode
	 * @return
	 */
	WorkstudyBaseProp selectByCode(String selectCode);

	/**
	 * 获取工作岗位申请配置属性
	 *
	 * @return
	 */
	WorkstudyPostApplyPropVO getPostApplyProp();

	/**
	 * 获取勤工助学属性
	 *
	 * @return
	 */
	WorkstudyStudentOndutyPropVO getOndutyProp();

	/**
	 * 获取工时分配的属性
	 *
	 * @param status
	 * @param schoolYear
	 * @param term
	 * @return
	 */
	WorkstudyAllocateWorkhoursPropVO getAllocateWorkhoursProp(Boolean status, String schoolYear, String term);

	/**
	 * 保存基础配置的信息
	 *
	 * @param workstudyBaseCfgVO
	 */
	void saveBaseProp(WorkstudyBaseCfgVO workstudyBaseCfgVO);

	/**
	 * 勤工助学各院系岗位配置分页查询
	 *
	 * @param schoolYear
	 * @param schoolTerm
	 * @param allocateType
	 * @return
	 */
	List<WorkstudyDeptHoursVO> history(String schoolYear, String schoolTerm, String allocateType);

	/**
	 * 校验贫困申请情况
	 *
	 * @param vo
	 * @return
	 */
	R checkIsPovertyApply(WorkstudyStudentVO vo);

}
