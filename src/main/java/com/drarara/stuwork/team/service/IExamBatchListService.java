package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.vo.ExamBatchListVO;

import java.util.List;
import java.util.Map;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamBatchListService extends IService<ExamBatchList> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examBatchList
	 * @return
	 */
	IPage<ExamBatchListVO> selectExamBatchListPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList);

    /**
     * teacherIds is a single String here, while submit takes the teacher ids as a List of Strings.
     */
    boolean addRoster(Long examBatchId, String teacherIds);

	boolean updateIsExam(List<Long> rosterIds, boolean isExam);

	List<Map<String, String>> teacherInfoList(Long id);

	List<String> listTeacherId(Long id);

    boolean submit(Long id, List<String> teacherId);

	boolean updateScore(Long id, Long score, Integer minutes);

	IPage<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO examResultVO);

	IPage<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> page, ExamBatchListVO examResultVO);

	/**
	 * isResult picks the header set. Pass the same isResult to getExportListData so the data
	 * columns line up with the headers.
	 */
	List<List<String>> getExportListHeader(Long batchId, boolean isResult);

	List<List<Object>> getExportListData(ExamBatchListVO examResultVO, boolean isResult);

	/**
	 * 学工队伍信息库教职工（可按院系过滤），value 为教职工id
	 */
	List<Map<String, String>> teacherInfoList(String deptId);
}
