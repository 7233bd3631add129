/*
 * Service for per-student archive material records. Each record is keyed by student id and item id
 * and holds the counts archivesNum and freeNum, a status code and a confirm flag. The form and
 * Excel save paths first look up the stored row for the same student and item. The plain and tutor
 * paths replace the stored counts, while the manager paths add to them. When the saved row has
 * status "2" or "4" and its count differs from the stored one, the change service records the
 * difference as an add or a subtract entry. Deleting by id removes every record of that student.
 */
package com.drarara.stuwork.archives.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.entity.ArchivesStudent;
import com.drarara.stuwork.archives.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.archives.mapper.ArchivesStudentMapper;
import com.drarara.stuwork.archives.service.IArchivesChangeService;
import com.drarara.stuwork.archives.service.IArchivesItemService;
import com.drarara.stuwork.archives.service.IArchivesStudentService;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务实现类
 * <p>
 * 档案管理学生记录表
 */
@Service
@AllArgsConstructor
public class ArchivesStudentServiceImpl extends BasicServiceImpl<ArchivesStudentMapper, ArchivesStudent> implements IArchivesStudentService {
	/**
	 * Filled through the Lombok-generated constructor; it receives the add and subtract entries
	 * whenever a count change is recorded.
	 */
	private IArchivesChangeService archivesChangeService;

	@Override
	public IPage<ArchivesStudentVO> selectArchivesStudentPage (IPage<ArchivesStudentVO> page, ArchivesStudentVO archivesStudent) {
		// A non-blank key becomes "%key%" for a contains-match; the caller's VO is changed in
		// place.
		if (StrUtil.isNotBlank(archivesStudent.getQueryKey())) {
			archivesStudent.setQueryKey("%" + archivesStudent.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectArchivesStudentPage(page, archivesStudent));
	}

	@Override
	public List<ArchivesStudentVO> selectArchivesStudentList (ArchivesStudentVO archivesStudent) {
		if (StrUtil.isNotBlank(archivesStudent.getQueryKey())) {
			archivesStudent.setQueryKey("%" + archivesStudent.getQueryKey() + "%");
		}
		// Reuses the page query with a null page to get the matching rows as a plain list.
		return baseMapper.selectArchivesStudentPage(null, archivesStudent);
	}

	@Override
	public R deleteByIds (List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id goes through deleteById on its own; a false result is counted as a failure and
		// the loop continues.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "档案管理学生记录表已被使用，不可删除"));
	}

	@Override
	public List<ArchivesStudentVO> getArchivcesDetail (Long studentId) {
		return this.baseMapper.getArchivcesDetail(studentId);
	}

	@Override
	public R saveOrUpdateArchives (List<ArchivesStudent> archivesStudents) {
		// A null or empty list returns R.data carrying the error text instead of a success
		// message.
		if (archivesStudents != null && !archivesStudents.isEmpty()) {
			// 成功和失败记录的条数
			int cntSuccess = 0;
			int cntFail = 0;
			// 失败原因字符串
			StringBuilder note = new StringBuilder();

			for (ArchivesStudent arch : archivesStudents) {
				// 重新拷贝一份
				ArchivesStudent archivesStudent1 = BeanUtil.copy(arch, ArchivesStudent.class);
				// Looks up the stored row for the same student and item. A null studentId or
				// itemId drops that condition from the query. The pair is expected to match at
				// most one row.
				ArchivesStudent archivesStudent = baseMapper.selectOne(Wrappers.<ArchivesStudent>lambdaQuery()
					.eq(arch.getStudentId() != null, ArchivesStudent::getStudentId, arch.getStudentId())
					.eq(arch.getItemId() != null, ArchivesStudent::getItemId, arch.getItemId()));

				if (archivesStudent != null) {
					// 更新档案记录
					archivesStudent1.setId(archivesStudent.getId());

					// 数据库的状态为0，导员确认操作
					if ( "2".equals(archivesStudent1.getStatus()) || "4".equals(archivesStudent1.getStatus())) {
						if ("0".equals(archivesStudent.getArchivesConfirm())) {
							note.append(BaseCache.getStudentNosById(archivesStudent.getStudentId()).getStudentNo() + " 该条更新材料尚未确认,辅导员处确认后进行材料更新操作;").append("\r\n");
							cntFail++;
							break;
						}
					} else if ("1".equals(archivesStudent1.getStatus()) && "2".equals(archivesStudent.getStatus())) {
						note.append(BaseCache.getStudentNosById(archivesStudent.getStudentId()).getStudentNo() + " 该条材料确认已建档,不允许重复确认操作;").append("\r\n");
						cntFail++;
						break;
					}
				}
				// Reached for new rows and for stored rows that passed the checks; the boolean
				// result feeds the counters.
				boolean b = saveOrUpdate(archivesStudent1);
				if (b) {
					cntSuccess++;
				} else {
					cntFail++;
				}

				// Change entries are written only for status "2" or "4", and they are written
				// whatever the save returned.
				if ("2".equals(archivesStudent1.getStatus()) || "4".equals(archivesStudent1.getStatus())) {
					// 勘误如果是第一次确认,那么只需要计入变更增加
					if (archivesStudent1.getArchivesNum() != null && archivesStudent == null) {
						// With no stored row, the whole count is logged as added and the total
						// equals it; for example, archivesNum 3 logs +3 with total 3.
						archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(), archivesStudent1.getArchivesNum(), archivesStudent1.getArchivesNum());
					}
					// 勘误如果在原记录的基础上修改建档份数,需要同步添加或减少材料变更
					else if (archivesStudent1.getArchivesNum() != null && archivesStudent != null) {
						// With a stored row, only the difference is logged. For example, stored 5
						// and new 3 logs a subtraction of 2 with total 3; equal counts log
						// nothing.
						if (!archivesStudent1.getArchivesNum().equals(archivesStudent.getArchivesNum())) {
							if (archivesStudent1.getArchivesNum() > archivesStudent.getArchivesNum()) {
								archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(), archivesStudent1.getArchivesNum() - archivesStudent.getArchivesNum(), archivesStudent1.getArchivesNum());
							} else {
								archivesChangeService.noteArchivesSubstractChange(archivesStudent1.getId(), archivesStudent.getArchivesNum() - archivesStudent1.getArchivesNum(), archivesStudent1.getArchivesNum());
							}
						}
					}
				}
			}
			// The note collects the refusal reasons, each ending in CRLF.
			return R.success(StrUtil.format("操作成功，成功{}条材料，失败{}条材料 ({})", cntSuccess, cntFail, note.toString()));
		}
		return R.data("参数对象不能为空!");
	}


	@Override
	public R saveOrUpdateBatchArchivesByManager(List<ArchivesStudent> archivesStudents) {
		if (archivesStudents != null && !archivesStudents.isEmpty()) {
			// 成功和失败记录的条数
			int cntSuccess = 0;
			int cntFail = 0;
			// 失败原因字符串
			StringBuilder note = new StringBuilder();

			for (ArchivesStudent arch : archivesStudents) {
				// 重新拷贝一份
				ArchivesStudent archivesStudent1 = BeanUtil.copy(arch, ArchivesStudent.class);
				// 把此时的材料数赋给freenum
				archivesStudent1.setFreeNum(archivesStudent1.getArchivesNum());

				ArchivesStudent archivesStudent = baseMapper.selectOne(Wrappers.<ArchivesStudent>lambdaQuery()
					.eq(arch.getStudentId() != null, ArchivesStudent::getStudentId, arch.getStudentId())
					.eq(arch.getItemId() != null, ArchivesStudent::getItemId, arch.getItemId()));

				// 根据上次记录的材料份数再+当前材料份数
				if (archivesStudent != null) {
					// 数据库的状态为0，导员确认操作
					if ("0".equals(archivesStudent.getArchivesConfirm())) {
						note.append(BaseCache.getStudentNosById(archivesStudent.getStudentId()).getStudentNo() + " 该条更新材料尚未确认,辅导员处确认后进行材料更新操作;").append("\r\n");
						cntFail++;
						break;
					}

					archivesStudent1.setId(archivesStudent.getId()); // 如果之前调入过档案
					// Counts accumulate: stored archivesNum 4 plus incoming 2 gives 6. freeNum
					// grows by the same amount, read from arch, the caller's original object.
					archivesStudent1.setArchivesNum(archivesStudent.getArchivesNum() + archivesStudent1.getArchivesNum());
					// 管理员再次建档时,作为变更依据的freenum也要随本次增加的份数变化
					archivesStudent1.setFreeNum(archivesStudent.getFreeNum()+arch.getArchivesNum());
				}
				boolean b = saveOrUpdate(archivesStudent1);
				if (b) {
					cntSuccess++;
				} else {
					cntFail++;
				}
				// Because the stored count was added in, the logged difference for an existing row
				// equals the incoming amount. For example, stored 4 plus incoming 2 logs +2 with
				// total 6, and an incoming 0 logs nothing.
				if ("2".equals(archivesStudent1.getStatus()) || "4".equals(archivesStudent1.getStatus())) {
					// 勘误如果是第一次确认,那么只需要计入变更增加
					if (archivesStudent1.getArchivesNum() != null && archivesStudent == null) {
						archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(), archivesStudent1.getArchivesNum(), archivesStudent1.getArchivesNum());
					}
					// 勘误如果在原记录的基础上修改建档份数,需要同步添加或减少材料变更
					else if (archivesStudent1.getArchivesNum() != null && archivesStudent != null) {
						if (!archivesStudent1.getArchivesNum().equals(archivesStudent.getArchivesNum())) {
							if (archivesStudent1.getArchivesNum() > archivesStudent.getArchivesNum()) {
								archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(), archivesStudent1.getArchivesNum() - archivesStudent.getArchivesNum(), archivesStudent1.getArchivesNum());
							} else {
								archivesChangeService.noteArchivesSubstractChange(archivesStudent1.getId(), archivesStudent.getArchivesNum() - archivesStudent1.getArchivesNum(), archivesStudent1.getArchivesNum());
							}
						}
					}
				}
			}
			return R.success(StrUtil.format("操作成功，成功{}条材料，失败{}条材料 ({})", cntSuccess, cntFail, note.toString()));
		}
		return R.data("参数对象不能为空!");
	}


	@Override
	public List<ArchivesStudentVO> selectStudentArchivesList() {
		return this.baseMapper.selectStudentArchivesList();
	}

	@Override
	public List<ArchivesStudentTemplate> getExcelImportHelp() {
		// 获取档案选项表
		IArchivesItemService archivesitemService = SpringUtil.getBean(IArchivesItemService.class);
		// Only items whose isEnable is "1" produce a sample row.
		List<ArchivesItem> list = archivesitemService.list(Wrappers.<ArchivesItem>lambdaQuery().eq(ArchivesItem::getIsEnable, "1"));

		List<ArchivesStudentTemplate> templates = new ArrayList<>();
		if (list != null && !list.isEmpty()) {
			// 构造出参
			templates = list.stream().map(arch -> {
				ArchivesStudentTemplate template = new ArchivesStudentTemplate();
				template.setStudentNo("例：20200202");
				template.setArchivesNum("5");
				template.setItemId(arch.getId());
				template.setArchivesName(arch.getArchivesName());
				return template;
			}).collect(Collectors.toList());
		}
		return templates;
	}

	@Override
	public boolean importExcelByTutor(List<ArchivesStudentTemplate> successList,BladeUser user) {
		List<ArchivesStudent> list = new ArrayList<>();
		// 构造数据实体集合
		if (successList != null && !successList.isEmpty()) {
			// An existing record for the same student and item lends its id, so saveOrUpdateBatch
			// updates that record instead of inserting a second one.
			list = successList.stream().map(temp -> {
				ArchivesStudent archivesStudent = new ArchivesStudent();
				// 这里有点特殊,先查询一下这个学生有没有在之前的档案管理学生表中存过数据
				ArchivesStudent one = getOne(Wrappers.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getStudentId, temp.getStudentId())
					.eq(ArchivesStudent::getItemId, temp.getItemId()));

				// 之前有那就获取那条record的id
				if (one != null) {
					archivesStudent.setId(one.getId());
				}

				archivesStudent.setTenantId(user.getTenantId());
				archivesStudent.setCreateUser(user.getUserId());
				archivesStudent.setCreateTime(DateUtil.now());

				// Tutor imports mark the row confirmed with status "1" and set both archivesNum
				// and freeNum to the imported count, replacing stored values; no change entries
				// are written. Integer.valueOf throws NumberFormatException when the count is not
				// numeric.
				archivesStudent.setArchivesConfirm("1");
				archivesStudent.setArchivesNum(Integer.valueOf(temp.getArchivesNum()));
				archivesStudent.setFreeNum(Integer.valueOf(temp.getArchivesNum()));
				archivesStudent.setItemId(temp.getItemId());
				archivesStudent.setStudentId(temp.getStudentId());
				archivesStudent.setStatus("1");
				return archivesStudent;
			}).collect(Collectors.toList());
		}
		return saveOrUpdateBatch(list);
	}

	@Override
	public boolean importExcelByManager(List<ArchivesStudentTemplate> successList,BladeUser user) {

		if (successList != null && !successList.isEmpty()) {
			// Each row is written and logged right away instead of being collected into one batch.
			successList.stream().forEach(temp -> {
				ArchivesStudent archivesStudent = new ArchivesStudent();
				archivesStudent.setTenantId(user.getTenantId());
				archivesStudent.setCreateUser(user.getUserId());
				archivesStudent.setCreateTime(DateUtil.now());

				archivesStudent.setArchivesConfirm("1");
				archivesStudent.setArchivesNum(Integer.valueOf(temp.getArchivesNum()));
				// 第一次再加材料一定是要加变更的,所以需要在再次建档这里赋给freenum,那么后面的保存数据才能根据保存数据之前的档案管理库的freenum,来判断应该添加的材料份数变更数
				archivesStudent.setFreeNum(Integer.valueOf(temp.getArchivesNum()));
				archivesStudent.setItemId(temp.getItemId());
				archivesStudent.setStudentId(temp.getStudentId());
				// Manager imports use status "2" with confirm "1".
				archivesStudent.setStatus("2");
				// 之前如果添加过材料份数,那么就在之前的记录份数上加
				ArchivesStudent one = getOne(Wrappers.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getStudentId, temp.getStudentId()).eq(ArchivesStudent::getItemId, temp.getItemId()));
				// An existing row keeps its id and both counts grow by the imported amount. For
				// example, stored 4 plus imported 3 gives 7, and the change entry logs +3 with
				// total 7.
				if (one != null) {
					archivesStudent.setId(one.getId());
					archivesStudent.setArchivesNum(one.getArchivesNum() + Integer.valueOf(temp.getArchivesNum()));
					archivesStudent.setFreeNum(one.getFreeNum() + Integer.valueOf(temp.getArchivesNum()));

					updateById(archivesStudent);
					archivesChangeService.noteArchivesAddChange(one.getId(), Integer.valueOf(temp.getArchivesNum()), archivesStudent.getArchivesNum());
				} else {
					// A new row logs its whole count, using the id that save set on the entity.
					save(archivesStudent);
					archivesChangeService.noteArchivesAddChange(archivesStudent.getId(), archivesStudent.getArchivesNum(), archivesStudent.getArchivesNum());
				}
			});
		}
		// Always returns true; the results of the individual saves are not checked.
		return Boolean.TRUE;
	}

	@Transactional
	boolean deleteById (Long id) {
		// 先查出来档案管理学生表的记录的id
		List<ArchivesStudent> archivesStudents = baseMapper.selectList(Wrappers.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getStudentId, id));
		if (archivesStudents != null && !archivesStudents.isEmpty()) {
			List<Long> ids = archivesStudents.stream().map(BasicEntity::getId).collect(Collectors.toList());
			return 0 != baseMapper.deleteBatchIds(ids);
		}
		// A student with no records counts as a successful deletion.
		return Boolean.TRUE;
	}

}
