/*
 * Maps allowance items through MyBatis-Plus. Three custom queries share one filter VO bound as
 * "query": two of them are paged through an IPage and getList is not.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceItemMapper extends BaseMapper<AllowanceItem> {
	List<AllowanceItemVO> selectAllowanceItemPage(IPage page, @Param("query") AllowanceItemVO allowanceItem);

	/**
	 * Takes no IPage, so the whole result set comes back in one list.
	 */
	List<AllowanceItemVO> getList(@Param("query")AllowanceItemVO allowanceItem);

	List<AllowanceItemVO> getApplyItemPage(IPage page,@Param("query") AllowanceItemVO allowanceItemVO);
}
