/*
 * Adds the following MiBatch operations to BasicService CRUD: paging and deletion by ids, a lookup
 * by insured year and payment start date, a pre-create parameter check that returns a key/value
 * map, and a detail query by id.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.MiBatch;
import com.drarara.stuwork.daily.vo.MiBatchVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 互助保险批次表 服务类
 */
public interface IMiBatchService extends BasicService<MiBatch> {

	IPage<MiBatchVO> selectMiBatchPage(IPage<MiBatchVO> page, MiBatchVO miBatch);

	R deleteByIds(List<Long> miBatchs);

	MiBatch isOnlyInsuredYear(String insuredYear,String paymentStartDate);

	/**
	 * 批次创建时检查参数
	 * @param miBatch
	 * @return
	 */
	Map<String,Object> paramsCheck(MiBatch miBatch);

	/**
	 * Takes the id as a String, unlike deleteByIds, which takes Long ids.
	 */
	MiBatchVO detailPaymentAcount(String id);
}
