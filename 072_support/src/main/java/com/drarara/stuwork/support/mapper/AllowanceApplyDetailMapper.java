/*
 * Declares the MyBatis queries for allowance application detail records on top of the generic
 * insert, update, delete and select-by-id methods inherited from BaseMapper. Each method runs the
 * statement with the same id in this interface's mapper namespace. Those whose first argument is
 * an IPage are paged by MyBatis-Plus, which adds the count and limit and fills the page. The rest
 * return every matching row.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学金奖励名单明细全过程 Mapper 接口
 *
 */
public interface AllowanceApplyDetailMapper extends BaseMapper<AllowanceApplyDetail> {

	List<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage page, @Param("query") AllowanceApplyDetailVO query);

	List<AllowanceApplyDetailVO> getStuApplyListPage(IPage page, @Param("query") AllowanceApplyDetailVO query);

	List<AllowanceApplyDetailVO> getBatchApprovePage(IPage page, @Param("query") AllowanceApplyDetailVO query);

	List<AllowanceQuotaDetailVO> getAllowanceDept(@Param("query")AllowanceApplyDetailVO query);

	List<AllowanceApplyDetailVO> getApproveNumber(@Param("query") AllowanceApplyDetailVO query);

	List<StudentVO> getNominateStudentPage(IPage page, @Param("query") AllowanceApplyDetailVO query);

	List<AllowanceQuotaLevelVO> getNominateNumber(@Param("query") AllowanceApplyDetailVO query);

	List<AllowanceQuotaLevelVO>  getNominateAmount(AllowanceApplyDetailVO query);

	List<AllowanceApplyDetailVO> getDeptApproveList(@Param("batchId")Long batchId, @Param("itemId")Long itemId, @Param("deptIdList") List<Long> deptIdList);

	List<AllowanceApplyDetailVO> getStudentListByIds(@Param("query")AllowanceApplyDetailVO query);

	Integer selectNoApproveNumber(List<String> deptIdList);
}
