/*
 * Declares the service for per-student archive records stored as ArchivesStudent, and inherits
 * generic CRUD from BasicService. Queries return ArchivesStudentVO rows. Writes arrive as
 * ArchivesStudent lists, split into a tutor path and a manager path. Excel import takes parsed
 * ArchivesStudentTemplate rows together with the acting BladeUser. Export is assembled from the
 * DictItemVO columns given by getArchivesStudentColumn, which are passed with the record list and
 * a column string to both the head builder and the data builder.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.template.ArchivesStudentTemplate;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 钱袋子--档案 服务类
 *
 */
public interface IArchivesStudentService extends BasicService<ArchivesStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param archivesStudent
	 * @return
	 */
	IPage<ArchivesStudentVO> selectArchivesStudentPage(IPage<ArchivesStudentVO> page, ArchivesStudentVO archivesStudent);

	/**
	 * Takes the same VO type as the paged query but returns a plain list with no IPage.
	 */
	List<ArchivesStudentVO> selectArchivesStudentList(ArchivesStudentVO archivesStudentVO);
	/**
	 * @param ids 待删除的ids
	 * @return
	 */
    R deleteByIds(List<Long> ids);

	/**
	 * 查询档案的操作记录
	 * @param archivesId
	 * @return
	 */
	List<ArchivesStudentVO> getArchivcesDetail(Long archivesId);

	/**
	 * 辅导员填写档案
	 * @param archivesStudentVO
	 * @return
	 */
    R saveOrUpdateArchives(List<ArchivesStudent> archivesStudentVO);

	/**
	 * 管理员批量保存档案
	 * @param archivesStudentList
	 * @return
	 */
	R saveOrUpdateBatchArchivesByManager(List<ArchivesStudent> archivesStudentList);

	/**
	 * 查询该用户在该阶段的所有个人档案
	 * @return
	 */
    List<ArchivesStudentVO> selectStudentArchivesList();

	/**
	 * Declared to throw Exception, so callers must catch or propagate it.
	 */
	List<ArchivesStudentTemplate> getExcelImportHelp() throws Exception;

	/**
	 * Tutor counterpart of importExcelByManager; the boolean reports the outcome.
	 */
	boolean importExcelByTutor(List<ArchivesStudentTemplate> templateList, BladeUser bladeUser);

	boolean importExcelByManager(List<ArchivesStudentTemplate> templateList, BladeUser bladeUser);

	List<DictItemVO> getArchivesStudentColumn();

	/**
	 * Header is a list of rows of cell strings.
	 */
	List<List<String>> getArchivesStudentExportHead(List<ArchivesStudentVO> archivesStudentList, List<DictItemVO> dictItemList, String columnArr);

	/**
	 * Takes the same three inputs as the header builder; List<Object> cells allow values that are
	 * not strings.
	 */
	List<List<Object>> getArchivesStudentExportData(List<ArchivesStudentVO> archivesStudentList, List<DictItemVO> dictItemList, String columnArr);
}
