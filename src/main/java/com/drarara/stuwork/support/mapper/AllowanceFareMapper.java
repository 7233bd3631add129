/*
 * Maps allowance fare rows through MyBatis-Plus. It adds one paged listing to BaseMapper CRUD,
 * with the filter VO bound as "query".
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceFare;
import com.drarara.stuwork.support.vo.AllowanceFareVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceFareMapper extends BaseMapper<AllowanceFare> {
	List<AllowanceFareVO> selectAllowanceFarePage(IPage page, @Param("query")AllowanceFareVO allowanceFare);
}
