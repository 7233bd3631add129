/*
 * Service contract for discipline records, adding paged and unpaged filtered queries, Excel import
 * with the importing user, import help rows, and a by-id lookup that returns the view object.
 */
package com.drarara.stuwork.discipline.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 学生违纪 服务类
 *
 */
public interface IDisciplineService extends BasicService<Discipline> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param discipline
	 * @return
	 */
	IPage<DisciplineVO> selectDisciplinePage(IPage<DisciplineVO> page, DisciplineVO discipline);

	@Override
	boolean saveOrUpdate(Discipline discipline);

	List<DisciplineVO> selectList(DisciplineVO discipline);

    boolean importExcel(List<DisciplineTemplate> successList, BladeUser user);

	public List<DisciplineTemplate> getExcelImportHelp();

    List<DisciplineVO> getList(DisciplineVO discipline);

    /**
     * A String argument resolves to this overload, not to the inherited getById that returns the
     * entity.
     */
    DisciplineVO getById(String id);
}
