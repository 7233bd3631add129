package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖助提名明细表 流程 Mapper 接口
 */
public interface BonusFlowMapper extends BaseMapper<BonusDetail> {
	/**
	 * 根据评定项目ID获取评定条件
	 * @param bonusTypeId
	 * @return
	 */
	BonusTypeVO selectBonusTypeById(@Param("bonusTypeId") Long bonusTypeId);

	/**
	 * 批量审批总页面（包含分页、检索、排序）
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	List<BonusDetailFlowVO> getBatchApprovePage(IPage page, @Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 审批人数（含有名额限制的名额信息）
	 * @param bonusDetailFlow
	 * @return
	 */
	List<BonusDetailFlowVO> getApproveNumberQuota(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 审批人数（不含有名额限制的名额信息）
	 * @param bonusDetailFlow
	 * @return
	 */
	List<BonusDetailFlowVO> getApproveNumberNoQuota(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 提名人数
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	List<StudentVO> getNominateStudentPage(IPage page, @Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 提名名额详情
	 * @param bonusDetailFlow
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getNominateNumber(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 提名名额 获取班级学生列表
	 * @param bonusDetailFlow
	 * @return
	 */
	List<Student> getClassStudentList(@Param("query") BonusDetailFlowVO bonusDetailFlow);

}
