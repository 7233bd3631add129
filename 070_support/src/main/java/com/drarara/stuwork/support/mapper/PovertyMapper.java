package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 困难信息 Mapper 接口
 */
public interface PovertyMapper extends BaseMapper<Poverty> {

	/**
	 * 困难列表
	 * @param page 分页
	 * @param poverty 查询条件
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> selectPovertyPage(IPage page, PovertyVO poverty);

	/**
	 * 导出列表
	 *
	 * @param poverty 查询条件
	 * @return List<PovertyFlowExportTemplate>
	 */
	List<PovertyFlowExportTemplate> selectPovertyExportList(@Param("poverty") PovertyVO poverty);

	/**
	 * 根据学号获取困难等级
	 *
	 * @param query 查询条件
	 * @return PovertyLevelVO
	 */
	PovertyLevelVO selectStudentPovertyLevel(@Param("query") PovertyLevelVO query);

	/**
	 * 获取各年级人数
	 *
	 * @param query 查询条件
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByGrade(@Param("query") PovertyVO query);

	/**
	 * 获取各级别人数
	 *
	 * @param query 查询条件
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByLevel(@Param("query") PovertyVO query);

	/**
	 * 获取要审核列表
	 *
	 * @param query 查询条件
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> selectPovertyList(@Param("query") PovertyVO query);

	/**
	    * 困难 --- 新版批量审核
		*
	    * @param page 分页
	    * @param poverty 查询条件
	    * @return List<PovertyVO>
	    */
	List<PovertyVO> getBatchApprovePage(IPage page, @Param("query") PovertyVO poverty);

	/**
	 * 困难 --- 获取批次各系的申请人数
	 *
	 * @param poverty 查询条件
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> getBatchApproveNumberPage(@Param("query") PovertyVO poverty);

	/**
	 * 获取系部
	 *
	 * @return List<PovertyQuotaDetailVO>
	 */
	List<PovertyQuotaDetailVO> getDept();

	/**
	 * 获取困难各系待审核人数
	 *
	 * @param poverty 查询条件
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> getApproveNumber(@Param("query") PovertyVO poverty);

	/**
	 * 检查是否又获取该学生申请资格
	 *
	 * @param studentId 学生Id
	 * @return Integer
	 */
	Integer checkCondition(Long studentId);

	/**
	 * 学生获取到困难等级
	 *
	 * @param studentId 当前登陆者Id
	 * @return StudentFlowPovertyVO
	 */
	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear(Long studentId);

	/**
	 * 根据主键集合获取Poverty实体类集合
	 *
	 * @param idList 主键集合
	 * @return List<Poverty>
	 */
	List<Poverty> getPovertyList(@Param("idList") List<Long> idList);

	/**
	 * 获取审核中的数据
	 *
	 * @return List<Poverty>
	 */
	List<Poverty> getInReviewApplyDetailList();
}
