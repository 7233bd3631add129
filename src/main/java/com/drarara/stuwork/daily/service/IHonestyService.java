/*
 * Covers Honesty records with paged and unpaged queries, batch deletion, an indicator list and an
 * Excel round trip. exportTemplate yields HonestyImportTemplate rows, and importExcel takes the
 * filled rows back with the importing BladeUser.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Honesty;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.excel.template.HonestyImportTemplate;
import com.drarara.stuwork.daily.vo.HonestyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 诚信记录值表 服务类
 */
public interface IHonestyService extends BasicService<Honesty> {

	IPage<HonestyVO> selectHonestyPage(IPage<HonestyVO> page, HonestyVO honesty);

	R deleteByIds(List<Long> honestys);

	/**
	 * Despite its name, takes a whole HonestyVO and returns a list.
	 */
	List<HonestyVO> selectById(HonestyVO honesty);

	List<HonestyImportTemplate> exportTemplate();

	boolean importExcel(List<HonestyImportTemplate> importList, BladeUser bladeUser);

	List<HonestyIndicator> selectIndicator();

	List<HonestyVO> selectHonesty(HonestyVO honesty);

}
