package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamTopic;
import com.drarara.stuwork.team.excel.template.ExamTopicTemplate;
import com.drarara.stuwork.team.vo.ExamTopicVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamTopicService extends BasicService<ExamTopic> {

	/**
	 * 根据参数分页查询考核题目
	 * @param page
	 * @param examTopicVO
	 * @return
	 */
	IPage<ExamTopicVO> selectExamTopicPage(IPage<ExamTopicVO> page, ExamTopicVO examTopicVO);

	/**
	 * 自定义增改
	 * @param examTopicVO
	 * @return
	 */
	@Transactional
	boolean saveOrUpdateExamTopicVO(ExamTopicVO examTopicVO);

	/**
	 *  根据id获取实体
	 * @param id
	 * @return
	 */
    ExamTopicVO getVOById(Long id);

	/**
	 * 根据id列表删除试题
	 * @param topicIds
	 * @return
	 */
	boolean removeByTopicIds(List<Long> topicIds);

	/**
	 * 获取excel导入模板
	 * @return
	 */
	List<ExamTopicTemplate> getExcelImportHelp();

	/**
	 * 通过导入excel导入试题信息
	 * @param list
	 * @param user
	 * @return
	 */
	boolean importExcel(List<ExamTopicTemplate> list, BladeUser user, Map<String, String> popup, Map<String, String> topicCategoryMap);

	/**
	 * Returns the topic categories that match the keyword as a String-keyed map. importExcel does
	 * not look these up itself: its topicCategoryMap of String to String is supplied by the
	 * caller.
	 */
	Map<String ,Object> topicCategoryByKeyword(String keyword);
}
