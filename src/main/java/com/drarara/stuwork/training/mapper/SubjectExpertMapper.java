package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.SubjectExpert;
import com.drarara.stuwork.training.vo.SubjectExpertVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 课题&专家库关联关系 Mapper 接口
 *
 */
public interface SubjectExpertMapper extends BaseMapper<SubjectExpert> {

	/**
	 * 自定义分页
	 * @param page
	 * @param subjectExpertVO
	 * @return
	 */
	List<SubjectExpertVO> selectSubjectExpertPage(IPage page, @Param("query") SubjectExpertVO subjectExpertVO);

}
