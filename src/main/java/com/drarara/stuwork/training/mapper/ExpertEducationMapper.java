package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.vo.ExpertEducationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 专家学历 Mapper 接口
 *
 */
public interface ExpertEducationMapper extends BaseMapper<ExpertEducation> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param expertEducation
	 * @return
	 */
	List<ExpertEducationVO> selectExpertEducationPage(IPage page, @Param("query") ExpertEducationVO expertEducation);

}
