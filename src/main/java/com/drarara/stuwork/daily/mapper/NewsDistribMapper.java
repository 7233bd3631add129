/*
 * MyBatis-Plus mapper for NewsDistrib: BaseMapper supplies single-table CRUD, plus a paged VO
 * query filtered by a DTO and a single-record VO lookup.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.NewsDistribDTO;
import com.drarara.stuwork.daily.entity.NewsDistrib;
import com.drarara.stuwork.daily.vo.NewsDistribVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 资助办理送分类型Mapper 接口
 *
 */
public interface NewsDistribMapper extends BaseMapper<NewsDistrib> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param newsDistrib
	 * @return
	 */
	List<NewsDistribVO> selectNewsDistribPage(IPage page, @Param("query") NewsDistribDTO newsDistrib);

	/**
	 * The id is bound as query, not id, so the mapped SQL must use that name.
	 */
	NewsDistribVO getOneDetailById(@Param("query") Long id);

}
