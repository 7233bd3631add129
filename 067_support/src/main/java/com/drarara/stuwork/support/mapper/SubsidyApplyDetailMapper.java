package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生补助明细 Mapper 接口
 *
 */
public interface SubsidyApplyDetailMapper extends BaseMapper<SubsidyApplyDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subsidyApplyDetail
	 * @return
	 */
	List<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 导出信息
	 * @param query
	 * @return
	 */
	List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetail(@Param("query")SubsidyApplyDetailVO query);

	/**
	 * 导出班级Excel
	 * @param applyDetailVO
	 * @param filter
	 * @return
	 */
	List<Map> getClassSubsidy(@Param("query")SubsidyApplyDetailVO applyDetailVO,@Param("ids") List<Long> filter);

	/**
	 * 获取班级各个补助等级对应的人数
	 * @param classId
	 * @param itemId
	 * @return
	 */
	List<Map> getSubsidyLevelByClass(@Param("classId") String classId,@Param("itemId") String itemId);

	/**
	 * 根据学生信息查询对应的学生/学生补助信息记录
	 * @param studentId
	 * @return
	 */
	List<SubsidyApplyDetailVO> getAppliesByStudentId(@Param("studentId") Long studentId);

	/**
	 * 查询名额是否获取完毕
	 * @param itemId
	 * @param schoolYear
	 * @param id
	 * @return
	 */
	int getDeptCnt(@Param("itemId") Long itemId ,@Param("schoolYear")String schoolYear ,@Param("studentId") Long id);

	/**
	 * 批量修改补助金额
	 * @param Ids
	 * @param supportAmount 补助金额
	 */
	boolean updateBatchSupportAmount(@Param("ids") List<Long> Ids, @Param("supportAmount") String supportAmount);

	/**
	 * 获取某个学年学期补助项目通过的人
	 * @param applyId
	 * @return
	 */
	Map getPassCnt(Long applyId);

	/**
	 * 获取某个学年学期补助项目未审核的人
	 * @param id
	 * @return
	 */
	Map getUnderReviewCnt(Long id);

	/**
	 * 查询各个学院的剩余名额
	 * @param id
	 * @return
	 */
	List<Map> getFreeCnt(Long id);

	/**
	 * 查询当前学年学期没有配额的项目
	 * @param query
	 * @return
	 */
	List<SubsidyDeptQuotaDetailVO> getNoQuotaItemCnt(@Param("query") SubsidyDeptQuotaDetailVO query);
}
