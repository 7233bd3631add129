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
 * 学生贫困认定 Mapper 接口
 */
public interface PovertyMapper extends BaseMapper<Poverty> {

	/**
	 * 自定义分页
	 *
	 * @param page    分页对象
	 * @param poverty 学生贫困认定申请表
	 * @return list
	 */
	List<PovertyVO> selectPovertyPage(IPage page, PovertyVO poverty);

	/**
	 * 获取导出数据
	 * @param poverty 贫困认定申请
	 * @return list
	 */
	List<PovertyFlowExportTemplate> selectPovertyExportList(@Param("poverty") PovertyVO poverty);

	/**
	 * 根据学生查询贫困申请
	 * @param queryVO 查询VO
	 * @return 贫困等级信息
	 */
	PovertyLevelVO selectStudentPovertyLevel(@Param("query") PovertyLevelVO queryVO);

	/**
	 * 根据年级、班级统计贫困生人数
	 * @param queryVO 查询VO
	 * @return list
	 */
	List<DictItemVO> countByGrade(@Param("query") PovertyVO queryVO);
	
	/**
	 * 根据贫困等级、班级统计贫困生人数
	 * @param queryVO 查询VO
	 * @return list
	 */
	List<DictItemVO> countByLevel(@Param("query") PovertyVO queryVO);

	/**
	 * 自定义非分页方法
	 * @param queryVO 查询VO
	 * @return list
	 */
	List<PovertyVO> selectPovertyList(@Param("query") PovertyVO queryVO);

	/**
	 * 获得数据列表
	 *
	 * @param param    参数
	 * @param poverty 查询条件
	 * @return list
	 */
	List<PovertyVO> getBatchApprovePage(IPage param, @Param("query") PovertyVO poverty);

	/**
	 * No argument is passed, so any filtering has to come from the statement itself.
	 */
	List<PovertyQuotaDetailVO> getDept();

	List<PovertyVO> getApproveNumber(@Param("query") PovertyVO poverty);

	/**
	 * Boxed Integer: when the query returns no row the result is null, so callers must check
	 * before unboxing.
	 */
	Integer checkCondition(Long id);

	/**
	 * A single unannotated argument can be named freely in the statement. Returns null when
	 * nothing matches, and MyBatis throws if more than one row comes back.
	 */
	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear(Long id);

}
