package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.archives.vo.ArchivesDirectionVO;
import com.drarara.stuwork.daily.excel.template.ArchivesDirectionTemplate;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 钱袋子--档案工作动向 服务类
 *
 */
public interface IArchivesDirectionService extends BasicService<ArchivesDirection> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param archivesDirection
	 * @return
	 */
	IPage<ArchivesDirectionVO> selectArchivesDirectionPage(IPage<ArchivesDirectionVO> page, ArchivesDirectionVO archivesDirection);

	/**
	 * 批量删除
	 * @param ids ids
	 * @return R
	 */
    R deleteByIds(List<Long> ids);

	/**
	 * 批量导入的模板
	 * @return
	 */
	List<ArchivesDirectionTemplate> getExcelImportHelp();

	/**
	 * 导入excel
	 * @return
	 */
	boolean importExcel(List<ArchivesDirectionTemplate> templateList, BladeUser bladeUser);
}
