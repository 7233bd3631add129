/*
 * Service contract for archive reading records. Beyond BasicService<ArchivesRead> it declares a
 * paged query, a batch delete returning R, Excel template rows and an import, and a role-name
 * lookup.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.archives.vo.ArchivesReadVO;
import com.drarara.stuwork.daily.excel.template.ArchivesReadTemplate;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 档案查阅记录 服务类
 *
 */
public interface IArchivesReadService extends BasicService<ArchivesRead> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param archivesRead
	 * @return
	 */
	IPage<ArchivesReadVO> selectArchivesReadPage(IPage<ArchivesReadVO> page, ArchivesReadVO archivesRead);

	/**
	 * 批量删除ids
	 * @param ids
	 * @return
	 */
    R deleteByIds(List<Long> ids);

	/**
	 * 导入的模板
	 * @return
	 */
	List<ArchivesReadTemplate> getExcelImportHelp();


	/**
	 * Imports the given ArchivesReadTemplate rows with the acting BladeUser passed in; the boolean
	 * reports the outcome.
	 */
	boolean importExcel(List<ArchivesReadTemplate> templateList, BladeUser bladeUser);

	/**
	 * Takes the user id as a String and returns a role name as a String.
	 */
	String getRoleName(String userId);
}
