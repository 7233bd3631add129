/*
 * Provides data access for exam batch records: MyBatis-Plus BaseMapper CRUD on ExamBatchList, plus
 * custom queries that return view objects. The paged variants take an IPage first. MyBatis-Plus
 * pagination uses it to limit the rows and fill the page total. Each variant's filter object is
 * bound under the name query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.ExamBatchListVO;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.ExamResStepVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamBatchListMapper extends BaseMapper<ExamBatchList> {
    List<ExamBatchListVO> selectExamPage(IPage page,@Param("query") ExamBatchListVO query);

    List<ExamBatchListVO> selectExamDeptPage(IPage page,@Param("query") ExamBatchListVO query);

    List<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);

    List<ExamBatchListVO> selectExamDeptResultPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);

    List<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);

    List<ExamBatchListVO> selectExamResultDeptRankPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);

    List<ExamBatchListVO> selectTeacherList();

    List<ExamBatchListVO> selectExamResultList(@Param("query") ExamBatchListVO query);

    List<Teacher> listByFreeTeacherByPost(Long batchId, String ajaxTxt);

    CounselorVO getTeacherDetail(Long teacherId);

    List<ExamBatchVO> selectBatchInfoByTutor(Long teacherId,Long typeId);

    /**
     * Every argument is named, so the statement can use batchId, teacherId and flowId directly.
     */
    List<ExamResStepVO> selectStepResultByTutor(@Param("batchId") Long batchId,@Param("teacherId") Long teacherId,@Param("flowId") Long flowId);
}
