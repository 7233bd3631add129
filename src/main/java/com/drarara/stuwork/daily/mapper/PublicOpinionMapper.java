package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PublicOpinion;
import com.drarara.stuwork.daily.vo.PublicOpinionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 周边舆情Mapper 接口
 *
 */
public interface PublicOpinionMapper extends BaseMapper<PublicOpinion> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param publicOpinion
	 * @return
	 */
	List<PublicOpinionVO> selectPublicOpinionPage(IPage page, @Param("query") PublicOpinionVO publicOpinion);

}
