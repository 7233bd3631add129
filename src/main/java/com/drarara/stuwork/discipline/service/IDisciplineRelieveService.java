/*
 * Service contract for lifting discipline records: paged and full queries, Excel import of lift
 * requests, import help rows, and deletion by ids.
 */
package com.drarara.stuwork.discipline.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineRelieveTemplate;
import com.drarara.stuwork.discipline.vo.DisciplineRelieveVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 记录解除 服务类
 *
 */
public interface IDisciplineRelieveService extends BasicService<DisciplineRelieve> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param disciplineRelieve
	 * @return
	 */
	IPage<DisciplineRelieveVO> selectDisciplineRelievePage(IPage<DisciplineRelieveVO> page, DisciplineRelieveVO disciplineRelieve);

	/**
	 *  违纪记录解除  的导入
	 * @param successList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<DisciplineRelieveTemplate> successList, BladeUser user);

	/**
	 * 下载导入帮助
	 * @return
	 */
	public List<DisciplineRelieveTemplate> getExcelImportHelp();


	/**
	 * Returns all matches for the filter without paging.
	 */
	public List<DisciplineRelieveVO> selectList(DisciplineRelieveVO disciplineRelieveVO);


    /**
     * Takes the ids of lift records, not of discipline records, and marks each linked discipline
     * as active again.
     */
    boolean delete(String ids);
}
