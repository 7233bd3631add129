package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LaborPracticeDTO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 劳动实践表 Mapper 接口
 *
 */
public interface LaborPracticeMapper {
	/**
	 * 学年和学期
	 * @param laborPractice
	 * @return
	 */
	List<LaborPracticeDTO> getSchoolYearAndTerm(LaborPracticeDTO laborPractice);

	/**
	 * 查询周次
	 * @param laborPractice
	 * @return
	 */
	List<LaborPracticeDTO> getZC(@Param("query") LaborPracticeDTO laborPractice,  List<Map<String, Object>> levelFilter);

	/**
	 * 导师专属表
	 * @param laborPractice
	 * @return
	 */
	List<LaborPracticeDTO> getUserInfoByTutor(@Param("query") LaborPracticeDTO laborPractice);

	/**
	 * 劳动实践审核列表
	 * @param page
	 * @param laborPractice
	 * @return
	 */
	List<LaborPracticeDTO> getListBytutor(IPage page, @Param("query") LaborPracticeDTO laborPractice, List<Map<String, Object>> levelFilter);

	/**
	 * 根据周次查询序号
	 * @param week
	 * @param schoolYear
	 * @return
	 */
	List<LaborPracticeDTO>  getClassByZC(String week, String schoolYear);

	/**
	 * 我的劳动实践
	 * @param laborPractice
	 * @return
	 */
	List<LaborPracticeDTO> selectByPage(IPage page, @Param("query") LaborPracticeDTO laborPractice, List<Map<String, Object>> levelFilter);

	/**
	 * 根据学年获取时间
	 * @param year
	 * @param xq
	 * @return
	 */
	List<LaborPracticeDTO> getWeekDateBySchoolYear(String year, String xq);
}
