/*
 * Defines the service for allowance batch items with a single paged VO query. It extends
 * MyBatis-Plus IService directly rather than BasicService, unlike most services here.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.vo.AllowanceBatchItemVO;

public interface IAllowanceBatchItemService extends IService<AllowanceBatchItem> {

	IPage<AllowanceBatchItemVO> selectAllowanceBatchItemPage(IPage<AllowanceBatchItemVO> page, AllowanceBatchItemVO allowanceBatchItem);

}
