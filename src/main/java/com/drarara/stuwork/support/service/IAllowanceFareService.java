/*
 * Defines the service for allowance fare records: a paged query and an unpaged list, both taking
 * and returning AllowanceFareVO, on top of BasicService.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceFare;
import com.drarara.stuwork.support.vo.AllowanceFareVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IAllowanceFareService extends BasicService<AllowanceFare> {

	IPage<AllowanceFareVO> selectAllowanceFarePage(IPage<AllowanceFareVO> page, AllowanceFareVO allowanceFare);

    List<AllowanceFareVO> getList(AllowanceFareVO qry);
}
