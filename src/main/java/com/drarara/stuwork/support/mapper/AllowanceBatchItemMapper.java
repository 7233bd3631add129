/*
 * Maps allowance batch-item rows through MyBatis-Plus. It provides BaseMapper CRUD and a paged
 * listing whose filter VO is bound under the name "query".
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.vo.AllowanceBatchItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceBatchItemMapper extends BaseMapper<AllowanceBatchItem> {
	List<AllowanceBatchItemVO> selectAllowanceBatchItemPage(IPage page,@Param("query") AllowanceBatchItemVO allowanceBatchItem);

}
