package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 创新创业专家库 服务类
 *
 */
public interface IExpertLibraryService extends BasicService<ExpertLibrary> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param expertLibrary
	 * @return
	 */
	IPage<ExpertLibraryVO> selectExpertLibraryPage(IPage<ExpertLibraryVO> page, ExpertLibraryVO expertLibrary);

	/**
	 * 保存或更新
	 * @param   entity
	 * @return
	 */
	boolean saveOrUpdate(ExpertLibraryVO entity);

    /**
     * 查询专家库详情
     * @param expertLibrary
     * @return
     */
    ExpertLibraryVO getExpertLibraryView(ExpertLibrary expertLibrary);

	/**
	 * Excel导入帮助
	 * @return
	 */
	List<ExpertLibraryTemplate> getExcelImportHelp();

    /**
     * 导入Excel文件
     * @param templateList
     * @param user
     * @return
     */
    boolean importExcel(List<ExpertLibraryTemplate> templateList, BladeUser user);

    /**
     * 根据keyword   extraKeyword   查询数据
     * @param keyword
     * @param extraKeyword
     * @return
     */
    List<ExpertLibrary> getListByKeyword(String keyword,String extraKeyword);
}
