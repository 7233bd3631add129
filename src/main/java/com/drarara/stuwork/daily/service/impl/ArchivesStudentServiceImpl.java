/*
 * Manages per-student archive material records, with one row per student and material item,
 * holding a count, a free count, a status and a confirmation flag. Reads go straight to the
 * mapper. The save paths first look up any existing row for the same student and item, and then
 * record count changes through archivesChangeService. The Excel template, the column list and the
 * export all take the enabled items in creation-time order, so position N means the same item in
 * each of them. Status and confirmation values are compared as strings.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.daily.mapper.ArchivesStudentMapper;
import com.drarara.stuwork.daily.service.IArchivesChangeService;
import com.drarara.stuwork.daily.service.IArchivesItemService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 档案管理学生记录表 服务实现类
 */
@Service
@AllArgsConstructor
public class ArchivesStudentServiceImpl extends BasicServiceImpl<ArchivesStudentMapper, ArchivesStudent> implements IArchivesStudentService {

	/**
	 * Writes change-log entries (additions and subtractions of material counts) for saved rows;
	 * set through the generated all-args constructor.
	 */
	private IArchivesChangeService archivesChangeService;
	/**
	 * Supplies the enabled material items whose order decides the numbered template fields and the
	 * export columns.
	 */
	private IArchivesItemService archivesItemService;
	@Override
	public IPage<ArchivesStudentVO> selectArchivesStudentPage(IPage<ArchivesStudentVO> page, ArchivesStudentVO archivesStudent) {
		// Wraps the key in % for a LIKE match. This changes the caller's VO in place, so the same
		// VO passed again would be wrapped again.
		if(StrUtil.isNotBlank(archivesStudent.getQueryKey())){
			archivesStudent.setQueryKey("%"+archivesStudent.getQueryKey()+"%");
		}
		// The mapper gets the page for limits and total, and its returned rows become the page's
		// records.
		return page.setRecords(baseMapper.selectArchivesStudentPage(page, archivesStudent));
	}

	@Override
	public List<ArchivesStudentVO> selectArchivesStudentList(ArchivesStudentVO archivesStudent) {
		if(StrUtil.isNotBlank(archivesStudent.getQueryKey())){
			archivesStudent.setQueryKey("%"+archivesStudent.getQueryKey()+"%");
		}
		// Passing null as the page runs the same query with no paging, so every matching row comes
		// back.
		return baseMapper.selectArchivesStudentPage(null, archivesStudent);
	}

	/**
	 * Deletes per id and counts each outcome. The reply is always a success whose text gives both
	 * counts and a fixed reason for the failures.
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for(Long id : ids) {
			// Each id is handled as a student id, not a record id; see deleteById.
			boolean res = deleteById(id);
			if(res){
				cntSuccess++;
			}else{
				cntFail++;
			}
		}
		// cntFail counts ids whose batch delete removed no rows, e.g. ids [7, 8] with one such id
		// gives "删除1条，失败1条".
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "档案管理学生记录表已被使用，不可删除"));
	}

	/**
	 * Removes every record whose studentId equals the given id. It returns true when the student
	 * has no records at all, and false only when matching rows were found but the batch delete
	 * reported zero rows.
	 */
	@Transactional
	boolean deleteById(Long id){
		// Every archive row of the student is loaded first, so that a single batch delete by
		// primary key can remove them all.
		List<ArchivesStudent> archivesStudents = baseMapper.selectList(Wrappers.<ArchivesStudent>lambdaQuery()
			.eq(ArchivesStudent::getStudentId, id));

		if (archivesStudents != null && !archivesStudents.isEmpty()){
			List<Long> ids = archivesStudents.stream().map(BasicEntity::getId).collect(Collectors.toList());
			// deleteBatchIds returns the affected row count. Any nonzero count counts as success,
			// even if fewer rows than found were removed.
			return 0 != baseMapper.deleteBatchIds(ids);
		}

		return true;
	}

    /**
     * Passes the student id straight to the mapper and returns its rows unchanged.
     */
    @Override
    public List<ArchivesStudentVO> getArchivcesDetail(Long studentId) {

        return baseMapper.getArchivcesDetail(studentId);

    }

	/**
	 *	分配或修改档案管理
	 */
	@Override
	@Transactional
	public R saveOrUpdateArchives(List<ArchivesStudent> archivesStudents){
		// An empty or null list ends the call here with a data reply carrying the message, and
		// nothing is saved.
		if (archivesStudents == null || archivesStudents.isEmpty()){
			return R.data("参数对象不能为空!");
		}
		int cntSuccess = 0;
		int cntFail = 0;
		StringBuilder note = new StringBuilder();
		for(ArchivesStudent arch : archivesStudents){
			// Works on a copy so that the id and other fields written below do not alter the
			// caller's objects.
			ArchivesStudent archivesStudent1 = BeanUtil.copy(arch, ArchivesStudent.class);
			// Each eq is skipped when its value is null, so a record lacking studentId or itemId
			// is matched on the other field alone. With both null the query has no condition.
			ArchivesStudent archivesStudent = baseMapper.selectOne(Wrappers.<ArchivesStudent>lambdaQuery()
				.eq(arch.getStudentId()!=null, ArchivesStudent::getStudentId, arch.getStudentId())
				.eq(arch.getItemId()!=null, ArchivesStudent::getItemId, arch.getItemId()));
			//如果用户未确定该条更新操作，不允许操作
			if (archivesStudent!=null){
				// Reusing the existing id turns the later saveOrUpdate into an update of that row
				// instead of an insert.
				archivesStudent1.setId(archivesStudent.getId());
				// A submission with status "2" or "4" is refused while the stored row still has
				// archivesConfirm "0".
				if(("2".equals(archivesStudent1.getStatus()) || "4".equals(archivesStudent1.getStatus()))
					&& "0".equals(archivesStudent.getArchivesConfirm())) {
					note.append(BaseCache.getStudentNosById(archivesStudent.getStudentId()).getStudentNo() + " 该条更新材料尚未确认,辅导员处确认后进行材料更新操作;").append("\r\n");
					cntFail++;
					// break ends the whole loop, not just this record. Rows saved earlier stay
					// saved, later rows are never tried or counted, and the reply is still a
					// success.
					break;
				}
				//防止重复操作确认方法
				if("1".equals(archivesStudent1.getStatus()) && "2".equals(archivesStudent.getStatus())) {
					note.append(BaseCache.getStudentNosById(archivesStudent.getStudentId()).getStudentNo() + " 该条材料确认已建档,不允许重复确认操作;").append("\r\n");
					cntFail++;
					break;
				}
			}
			// Inserts when the copy has no id, otherwise updates. A false result counts as a
			// failure but does not stop the loop.
			boolean b = saveOrUpdate(archivesStudent1);
			if(b){
				cntSuccess++;
			}else{
				cntFail++;
			}
			//建档和更新档案存入记录表
			if("2".equals(archivesStudent1.getStatus()) || "4".equals(archivesStudent1.getStatus())){
				//建档
				if(archivesStudent1.getArchivesNum()!=null &&  archivesStudent==null ){
					// A new row is logged as an addition of its whole count. The entry uses the id
					// assigned by the insert, e.g. a new row with 3 items logs add 3, total 3.
					archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(), archivesStudent1.getArchivesNum(), archivesStudent1.getArchivesNum());
				} else if(archivesStudent1.getArchivesNum()!=null &&  archivesStudent!=null &&
					!archivesStudent1.getArchivesNum().equals(archivesStudent.getArchivesNum())){
					//更新档案
					if(archivesStudent1.getArchivesNum() > archivesStudent.getArchivesNum()) {
						// For an existing row only the difference is logged, e.g. stored 3 and
						// submitted 5 logs add 2, total 5.
						archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(), archivesStudent1.getArchivesNum() - archivesStudent.getArchivesNum(), archivesStudent1.getArchivesNum());
					}else {
						// A lower count logs a subtraction, e.g. stored 5 and submitted 3 logs
						// subtract 2, total 3. Equal counts log nothing.
						archivesChangeService.noteArchivesSubstractChange(archivesStudent1.getId(), archivesStudent.getArchivesNum() - archivesStudent1.getArchivesNum(), archivesStudent1.getArchivesNum());
					}
				}
			}
		}
		// note lists, one per line, the student number of each refused record.
		return R.success(StrUtil.format("操作成功，成功{}条材料，失败{}条材料 ({})", cntSuccess, cntFail, note.toString()));
	}

	/**
	 * 档案管理员直接填录档案操作
	 */
	@Override
	@Transactional
	public R saveOrUpdateBatchArchivesByManager(List<ArchivesStudent> archivesStudents) {
		if (archivesStudents == null || archivesStudents.isEmpty()) {
			return R.data("参数对象不能为空!");
		}
		int cntSuccess = 0;
		int cntFail = 0;
		StringBuilder note = new StringBuilder();
		for (ArchivesStudent arch : archivesStudents) {
			ArchivesStudent archivesStudent1 = BeanUtil.copy(arch, ArchivesStudent.class);
			// For a new row the free count starts equal to the entered count.
			archivesStudent1.setFreeNum(archivesStudent1.getArchivesNum());
			ArchivesStudent archivesStudent = baseMapper.selectOne(Wrappers.<ArchivesStudent>lambdaQuery()
				.eq(arch.getStudentId() != null, ArchivesStudent::getStudentId, arch.getStudentId())
				.eq(arch.getItemId() != null, ArchivesStudent::getItemId, arch.getItemId()));
			//如果用户未确定该条更新操作，不允许操作
			if (archivesStudent != null) {
				//验证用户是否确认过该条更新材料操作
				if ("0".equals(archivesStudent.getArchivesConfirm())) {
					// An unconfirmed stored row is refused and, through break, stops every record
					// after it.
					note.append(BaseCache.getStudentNosById(archivesStudent.getStudentId()).getStudentNo() + " 该条更新材料尚未确认,辅导员处确认后进行材料更新操作;").append("\r\n");
					cntFail++;
					break;
				}
				//直接填录相当于更新档案
				archivesStudent1.setId(archivesStudent.getId());
				// The entered count is added to the stored count instead of replacing it. An
				// archivesNum is expected on each incoming record whenever a stored row exists.
				archivesStudent1.setArchivesNum(archivesStudent.getArchivesNum() + archivesStudent1.getArchivesNum());
				// Reads arch rather than the copy because the copy's count was just overwritten
				// with the sum, e.g. stored 3 with free 1 plus entry 2 gives count 5 and free 3.
				archivesStudent1.setFreeNum(archivesStudent.getFreeNum() + arch.getArchivesNum());
			}
			// The status is taken from the input as is. Only rows with status "2" or "4" are
			// logged below.
			boolean b = saveOrUpdate(archivesStudent1);
			if (b) {
				cntSuccess++;
			} else {
				cntFail++;
			}
			//建档和更新档案存入记录表
			if ("2".equals(archivesStudent1.getStatus()) || "4".equals(archivesStudent1.getStatus())) {
				//建档
				if (archivesStudent1.getArchivesNum() != null &&  archivesStudent == null) {
					// New rows with a count are logged as an addition of the full count.
					archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(),archivesStudent1.
						getArchivesNum(), archivesStudent1.getArchivesNum());
				} else if (archivesStudent1.getArchivesNum() != null &&  archivesStudent!=null &&
					!archivesStudent1.getArchivesNum().equals(archivesStudent.getArchivesNum())) {
					//更新档案
					if (archivesStudent1.getArchivesNum() > archivesStudent.getArchivesNum()) {
						// Because the new count is stored plus entered, this difference equals the
						// entered amount, e.g. 3 + 2 logs add 2, total 5. An entry of 0 leaves the
						// counts equal and logs nothing.
						archivesChangeService.noteArchivesAddChange(archivesStudent1.getId(), archivesStudent1.
							getArchivesNum() - archivesStudent.getArchivesNum(), archivesStudent1.getArchivesNum());
					} else {
						// Reached only for a negative entry, e.g. stored 5 with entry -2 logs
						// subtract 2, total 3.
						archivesChangeService.noteArchivesSubstractChange(archivesStudent1.getId(), archivesStudent.
							getArchivesNum() - archivesStudent1.getArchivesNum(), archivesStudent1.getArchivesNum());
					}
				}
			}
		}
		// Built the same way as the reply of saveOrUpdateArchives.
		return R.success(StrUtil.format("操作成功，成功{}条材料，失败{}条材料 ({})", cntSuccess, cntFail, note.toString()));
	}

	@Override
	public List<ArchivesStudentVO> selectStudentArchivesList(){
		return baseMapper.selectStudentArchivesList();
	}

	@Override
	public List<ArchivesStudentTemplate> getExcelImportHelp() throws Exception {
		// Only enabled items, oldest first. The same query and order in getArchivesStudentColumn
		// keep template positions and column labels aligned.
		List<ArchivesItem> items = archivesItemService.list(Wrappers.<ArchivesItem>lambdaQuery()
			.eq(ArchivesItem::getIsEnable,"1")
			.orderByAsc(ArchivesItem::getCreateTime));
		List<ArchivesStudentTemplate> list = new ArrayList<>();
		ArchivesStudentTemplate template = new ArchivesStudentTemplate();
		//通过反射按序号填充模板字段 item{j} 的材料名称和 itemNum{j} 的数量提示
		for (int j = 1;j <= items.size();j++){
			// getDeclaredField throws NoSuchFieldException when the template has no field item{j},
			// so the count of enabled items is limited by the template's numbered fields.
			Field field = template.getClass().getDeclaredField("item"+j);
			field.setAccessible(true);
			field.set(template,items.get(j-1).getArchivesName());

			Field field2 = template.getClass().getDeclaredField("itemNum"+j);
			field2.setAccessible(true);
			field2.set(template,"正整数,如:1,2,3");
		}
		//如果模板有资料空缺字段没有用到，注解可以自定义
		if (items.size() < 30){
			// remove is only incremented and never read.
			int remove = 0;
			for (int j = items.size()+1;j <= 30;j++){
				// The positions left over, up to 30, get their header hidden: a blank name, index
				// -1 and width 0.
				Field field = template.getClass().getDeclaredField("item"+j);
				// The blank name, index -1 and width 0 are written into this field's annotations
				// through setAnnotation.
				setAnnotation(field," ",-1,0);

				Field field2 = template.getClass().getDeclaredField("itemNum"+j);
				setAnnotation(field2," ",-1,0);
				remove++;
			}
		}
		// The returned list holds a single template row carrying the item names and the count
		// hint.
		list.add(template);
		return list;
	}

	/**
	 * 动态编辑注解参数
	 */
	public void setAnnotation(Field field,String name,int index,int width) throws IllegalAccessException, NoSuchFieldException {
		// Rewrites the header name, index and width of an annotated field by editing the
		// member-value map behind the annotation proxy. The field must carry both ExcelProperty
		// and ColumnWidth, because Proxy.getInvocationHandler rejects a null annotation.
		field.setAccessible(true);
		ExcelProperty annotation = field.getAnnotation(ExcelProperty.class);
		// The runtime hands out annotations as dynamic proxies, and their handler keeps member
		// values in a private map named memberValues.
		InvocationHandler invocationHandler = Proxy.getInvocationHandler(annotation);
		Field value = invocationHandler.getClass().getDeclaredField("memberValues");
		value.setAccessible(true);
		Map memberValues =(Map) value.get(invocationHandler);
		// The map is changed in place, so code that later reads this annotation from the field,
		// such as the Excel writer, sees the new header text.
		memberValues.put("value",new String[]{name});
		// The index is stored under the member name "index" as an int, boxed when put into the
		// map.
		memberValues.put("index",index);
		//宽度也可拓展自定义
		ColumnWidth annotation_columnWidth = field.getAnnotation(ColumnWidth.class);
		InvocationHandler invocationHandler_columnWidth = Proxy.getInvocationHandler(annotation_columnWidth);
		Field value_columnWidth = invocationHandler_columnWidth.getClass().getDeclaredField("memberValues");
		value_columnWidth.setAccessible(true);
		Map memberValues_columnWidth =(Map) value_columnWidth.get(invocationHandler_columnWidth);
		// Width is handled like the header, with 0 used for the hidden columns.
		memberValues_columnWidth.put("value",width);
	}

	/**
	 * 导员导入操作
	 */
	@Override
	@Transactional
	public boolean importExcelByTutor(List<ArchivesStudentTemplate> successList, BladeUser user) {
		// Tutor import: rows are saved with status "1" and no change log. An existing row's counts
		// are replaced by the imported values, not added to.
		List<ArchivesStudent> archivesStudentList = new ArrayList<>();
		if(successList != null && !successList.isEmpty()){
			// Each template row can yield up to 30 records, one for each filled item slot.
			successList.stream().forEach(template ->{
				archivesStudentList.addAll(getArchivesStudentList(user,template));
			});
			if (CollectionUtil.isNotEmpty(archivesStudentList)){
				List<ArchivesStudent> archivesStudentList_add = new ArrayList<>();
				List<ArchivesStudent> archivesStudentList_update = new ArrayList<>();
				archivesStudentList.stream().forEach(archivesStudent -> {
					archivesStudent.setStatus("1");
					// Every lookup runs before any write, so all rows are sorted into the add and
					// update lists first.
					ArchivesStudent one = getOne(Wrappers.<ArchivesStudent>lambdaQuery()
						.eq(ArchivesStudent::getStudentId, archivesStudent.getStudentId()).
							eq(ArchivesStudent::getItemId,archivesStudent.getItemId()));
					if (one != null){
						//更新
						archivesStudent.setId(one.getId());
						archivesStudent.setUpdateUser(user.getUserId());
						archivesStudent.setUpdateTime(DateUtil.now());
						archivesStudentList_update.add(archivesStudent);
					}else {
						//新增
						archivesStudent.setCreateUser(user.getUserId());
						archivesStudent.setCreateTime(DateUtil.now());
						archivesStudentList_add.add(archivesStudent);
					}
				});
				//批量新增
				if (CollectionUtil.isNotEmpty(archivesStudentList_add)){
					// Inserts run before updates. Both run inside this method's transaction.
					saveBatch(archivesStudentList_add);
				}
				//批量修改
				if (CollectionUtil.isNotEmpty(archivesStudentList_update)){
					updateBatchById(archivesStudentList_update);
				}
			}
		}

		// Returns true whenever no exception was raised, including for an empty or null list.
		return Boolean.TRUE;
	}

	/**
	 * 管理员私自导入
	 */
	@Override
	@Transactional
	public boolean importExcelByManager(List<ArchivesStudentTemplate> successList, BladeUser user) {
		// Manager import: rows are saved as confirmed ("1") with status "2", imported counts are
		// added to the stored ones, and every saved row is logged as an addition.
		if(successList != null && !successList.isEmpty()){
			List<ArchivesStudent> archivesStudentList = new ArrayList<>();
			successList.stream().forEach(template ->{
				archivesStudentList.addAll(getArchivesStudentList(user,template));
			});
			if (CollectionUtil.isNotEmpty(archivesStudentList)){
				archivesStudentList.stream().forEach(archivesStudent -> {
					// These values override whatever state the stored row had, whatever its
					// confirmation before.
					archivesStudent.setArchivesConfirm("1");
					archivesStudent.setStatus("2");
					ArchivesStudent one = getOne(Wrappers.<ArchivesStudent>lambdaQuery().
						eq(ArchivesStudent::getStudentId, archivesStudent.getStudentId()).
						eq(ArchivesStudent::getItemId,archivesStudent.getItemId()));
					if (one != null){
						// The imported count is kept apart because archivesNum is overwritten with
						// the sum next.
						Integer archivesNum = archivesStudent.getArchivesNum();
						archivesStudent.setId(one.getId());
						// E.g. stored count 4 with free 2, plus an import of 3, gives count 7 and
						// free 5.
						archivesStudent.setArchivesNum(one.getArchivesNum() + archivesNum);
						archivesStudent.setFreeNum(one.getFreeNum() + archivesNum);
						// Copying the creator fields keeps updateById from writing them as null
						// over the stored values.
						archivesStudent.setCreateUser(one.getCreateUser());
						archivesStudent.setCreateTime(one.getCreateTime());
						archivesStudent.setUpdateUser(user.getUserId());
						archivesStudent.setUpdateTime(DateUtil.now());
						updateById(archivesStudent);
						// Logs the imported amount with the new total, e.g. add 3, total 7.
						archivesChangeService.noteArchivesAddChange(one.getId(),archivesNum,archivesStudent.getArchivesNum());
					}else {
						archivesStudent.setCreateUser(user.getUserId());
						archivesStudent.setCreateTime(DateUtil.now());
						// Each row is written before the next lookup, so a repeated student and
						// item in one import is added onto the row just written.
						save(archivesStudent);
						// save fills in the generated id, which this log entry then uses.
						archivesChangeService.noteArchivesAddChange(archivesStudent.getId(),archivesStudent.getArchivesNum(),archivesStudent.getArchivesNum());
					}
				});

			}

		}
		// Returns true whenever no exception was raised, including for an empty or null list.
		return Boolean.TRUE;
	}

	/**
	 * Turns template slots 1 to 30 into records in slot order. A slot is used only when it has
	 * both an item id and a non-empty count text.
	 */
	public List<ArchivesStudent> getArchivesStudentList(BladeUser user,ArchivesStudentTemplate template){
		List<ArchivesStudent> archivesStudentList = new ArrayList<>();
		if (template.getItemId1() != null && Func.isNotEmpty(template.getItemNum1())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId1(), template.getItemNum1(), template.getStudentId()));
		}

		if (template.getItemId2() != null && Func.isNotEmpty(template.getItemNum2())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId2(), template.getItemNum2(), template.getStudentId()));
		}

		if (template.getItemId3() != null && Func.isNotEmpty(template.getItemNum3())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId3(), template.getItemNum3(), template.getStudentId()));
		}

		if (template.getItemId4() != null && Func.isNotEmpty(template.getItemNum4())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId4(), template.getItemNum4(), template.getStudentId()));
		}

		if (template.getItemId5() != null && Func.isNotEmpty(template.getItemNum5())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId5(), template.getItemNum5(), template.getStudentId()));
		}

		if (template.getItemId6() != null && Func.isNotEmpty(template.getItemNum6())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId6(), template.getItemNum6(), template.getStudentId()));
		}

		if (template.getItemId7() != null && Func.isNotEmpty(template.getItemNum7())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId7(), template.getItemNum7(), template.getStudentId()));
		}

		if (template.getItemId8() != null && Func.isNotEmpty(template.getItemNum8())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId8(), template.getItemNum8(), template.getStudentId()));
		}

		if (template.getItemId9() != null && Func.isNotEmpty(template.getItemNum9())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId9(), template.getItemNum9(), template.getStudentId()));
		}

		if (template.getItemId10() != null && Func.isNotEmpty(template.getItemNum10())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId10(), template.getItemNum10(), template.getStudentId()));
		}

		if (template.getItemId11() != null && Func.isNotEmpty(template.getItemNum11())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId11(), template.getItemNum11(), template.getStudentId()));
		}

		if (template.getItemId12() != null && Func.isNotEmpty(template.getItemNum12())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId12(), template.getItemNum12(), template.getStudentId()));
		}

		if (template.getItemId13() != null && Func.isNotEmpty(template.getItemNum13())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId13(), template.getItemNum13(), template.getStudentId()));
		}

		if (template.getItemId14() != null && Func.isNotEmpty(template.getItemNum14())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId14(), template.getItemNum14(), template.getStudentId()));
		}

		if (template.getItemId15() != null && Func.isNotEmpty(template.getItemNum15())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId15(), template.getItemNum15(), template.getStudentId()));
		}

		if (template.getItemId16() != null && Func.isNotEmpty(template.getItemNum16())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId16(), template.getItemNum16(), template.getStudentId()));
		}

		if (template.getItemId17() != null && Func.isNotEmpty(template.getItemNum17())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId17(), template.getItemNum17(), template.getStudentId()));
		}

		if (template.getItemId18() != null && Func.isNotEmpty(template.getItemNum18())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId18(), template.getItemNum18(), template.getStudentId()));
		}

		if (template.getItemId19() != null && Func.isNotEmpty(template.getItemNum19())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId19(), template.getItemNum19(), template.getStudentId()));
		}

		if (template.getItemId20() != null && Func.isNotEmpty(template.getItemNum20())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId20(), template.getItemNum20(), template.getStudentId()));
		}

		if (template.getItemId21() != null && Func.isNotEmpty(template.getItemNum21())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId21(), template.getItemNum21(), template.getStudentId()));
		}

		if (template.getItemId22() != null && Func.isNotEmpty(template.getItemNum22())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId22(), template.getItemNum22(), template.getStudentId()));
		}

		if (template.getItemId23() != null && Func.isNotEmpty(template.getItemNum23())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId23(), template.getItemNum23(), template.getStudentId()));
		}

		if (template.getItemId24() != null && Func.isNotEmpty(template.getItemNum24())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId24(), template.getItemNum24(), template.getStudentId()));
		}

		if (template.getItemId25() != null && Func.isNotEmpty(template.getItemNum25())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId25(), template.getItemNum25(), template.getStudentId()));
		}

		if (template.getItemId26() != null && Func.isNotEmpty(template.getItemNum26())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId26(), template.getItemNum26(), template.getStudentId()));
		}

		if (template.getItemId27() != null && Func.isNotEmpty(template.getItemNum27())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId27(), template.getItemNum27(), template.getStudentId()));
		}

		if (template.getItemId28() != null && Func.isNotEmpty(template.getItemNum28())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId28(), template.getItemNum28(), template.getStudentId()));
		}

		if (template.getItemId29() != null && Func.isNotEmpty(template.getItemNum29())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId29(), template.getItemNum29(), template.getStudentId()));
		}

		if (template.getItemId30() != null && Func.isNotEmpty(template.getItemNum30())){
			archivesStudentList.add(getArchivesStudent(user, template.getItemId30(), template.getItemNum30(), template.getStudentId()));
		}
		// Returns an empty list when no slot is filled, and the importers then skip the row.
		return archivesStudentList;
	}

	/**
	 * Makes an unsaved record with the count and free count both set to the parsed count. The
	 * caller supplies the id, status and audit fields.
	 */
	public ArchivesStudent getArchivesStudent(BladeUser user,Long ItemId,String itemNum,Long studentId){
		ArchivesStudent archivesStudent = new ArchivesStudent();
		// Integer.valueOf throws NumberFormatException for text that is not an integer, such as
		// "2.5", which fails the whole import.
		archivesStudent.setArchivesNum(Integer.valueOf(itemNum));
		archivesStudent.setFreeNum(Integer.valueOf(itemNum));
		archivesStudent.setItemId(ItemId);
		archivesStudent.setStudentId(studentId);
		archivesStudent.setIsDeleted(0);
		// The tenant comes from the importing user, not from the template.
		archivesStudent.setTenantId(user.getTenantId());
		return archivesStudent;
	}

	/**
	 * Returns one entry per enabled item in creation order, with the label "材料类别N" (N from 1) and
	 * the item name as the value.
	 */
	@Override
	public List<DictItemVO> getArchivesStudentColumn(){
		List<DictItemVO> dictItemVOS = new ArrayList<>();
		List<ArchivesItem> items = archivesItemService.list(Wrappers.<ArchivesItem>lambdaQuery()
			.eq(ArchivesItem::getIsEnable,"1")
			.orderByAsc(ArchivesItem::getCreateTime));
		if (CollectionUtil.isNotEmpty(items)){
			for (int i = 0; i < items.size(); i++) {
				DictItemVO dictItemVO = new DictItemVO();
				dictItemVO.setValue(items.get(i).getArchivesName());
				// Both the export header and the data rows use this label order, so index i here
				// is template position i + 1.
				dictItemVO.setLabel("材料类别"+(i+1));
				dictItemVOS.add(dictItemVO);
			}
		}
		return dictItemVOS;
	}

	/**
	 * Builds a single-row header in which each inner list is one column: 12 fixed columns, a
	 * change column only for export type "2", then a name column and a count column for each item.
	 */
	@Override
	public List<List<String>> getArchivesStudentExportHead(List<ArchivesStudentVO> exportArchivesStudentList,
														   List<DictItemVO> archivesStudentColumnList,
														   String exportType) {
		// E.g. 3 items with export type "2" gives 12 + 1 + 6 = 19 columns.
		List<List<String>> headList = new ArrayList<>();

		List<String> studentName = new ArrayList<>();
		studentName.add("姓名");
		headList.add(studentName);

		List<String> studentNo = new ArrayList<>();
		studentNo.add("学号");
		headList.add(studentNo);

		List<String> idCard = new ArrayList<>();
		idCard.add("身份证号");
		headList.add(idCard);

		List<String> className = new ArrayList<>();
		className.add("班级");
		headList.add(className);

		List<String> grade = new ArrayList<>();
		grade.add("年级");
		headList.add(grade);

		List<String> majorName = new ArrayList<>();
		majorName.add("专业");
		headList.add(majorName);

		List<String> deptName = new ArrayList<>();
		deptName.add("学院");
		headList.add(deptName);

		List<String> trainingLevel = new ArrayList<>();
		trainingLevel.add("培养层次");
		headList.add(trainingLevel);

		List<String> studentStatus = new ArrayList<>();
		studentStatus.add("学生状态");
		headList.add(studentStatus);

		List<String> isAbsentee = new ArrayList<>();
		isAbsentee.add("是否在籍");
		headList.add(isAbsentee);

		List<String> archivesConfirm = new ArrayList<>();
		archivesConfirm.add("材料确认状态");
		headList.add(archivesConfirm);

		List<String> status = new ArrayList<>();
		status.add("档案状态");
		headList.add(status);

		// Must stay in step with the same check in getArchivesStudentExportData, or cells shift
		// under the wrong headers.
		if ("2".equals(exportType)){
			List<String> isChange = new ArrayList<>();
			isChange.add("是否发生学籍异动");
			headList.add(isChange);
		}

		// Two headers per item: the label, then the label followed by "数量".
		if (CollectionUtil.isNotEmpty(archivesStudentColumnList)) {
			archivesStudentColumnList.forEach(c -> {
				List<String> fileType = new ArrayList<>();
				List<String> fileCount = new ArrayList<>();

				fileType.add(c.getLabel());
				fileCount.add(c.getLabel() + "数量");

				headList.add(fileType);
				headList.add(fileCount);
			});
		}

		return headList;
	}

	/**
	 * Builds one row per student in the header's column order. Dictionary codes become labels, and
	 * each item's name and count are parsed out of archivesDetail.
	 */
	@Override
	public List<List<Object>> getArchivesStudentExportData(List<ArchivesStudentVO> exportArchivesStudentList,
														   List<DictItemVO> archivesStudentColumnList,
														   String exportType) {
		List<List<Object>> dataList = new ArrayList<>();

		// Each dictionary is fetched once, before the loop, and a code with no entry gives a null
		// cell.
		Map<String, String> confirmStatusMap = DictBizCache.getKeyValueMap("confirm_status");
		Map<String, String> archivesStuStaMap = DictBizCache.getKeyValueMap("archives_student_status");
		Map<String, String> trainLevelMap = DictCache.getKeyValueMap("training_level");
		Map<String, String> yesNoMap = DictCache.getKeyValueMap("yes_no");
		Map<String, String> stuStateMap = DictCache.getKeyValueMap("student_state");

		if (CollectionUtil.isNotEmpty(exportArchivesStudentList)) {
			for (ArchivesStudentVO vo : exportArchivesStudentList) {
				List<Object> row = new ArrayList<>();
				row.add(vo.getStudentName());
				row.add(vo.getStudentNo());
				row.add(vo.getIdCard());
				row.add(vo.getClassName());
				// Concatenating an empty string makes the grade text, so a null grade becomes
				// "null".
				row.add(vo.getGrade() + "");
				row.add(vo.getMajorName());
				row.add(vo.getDeptName());
				row.add(trainLevelMap.get(vo.getTrainingLevel()));
				row.add(stuStateMap.get(vo.getStudentStatus()));
				row.add(yesNoMap.get(vo.getIsAbsentee()));

				row.add(confirmStatusMap.get(vo.getArchivesConfirm()));
				row.add(archivesStuStaMap.get(vo.getStatus()));
				if ("2".equals(exportType)){
					// The change column is written only for export type "2", matching the header.
					row.add(vo.getIsChange().equals("0") ? "否" : "是");
				}
				// 对应下标循环
				if (CollectionUtil.isNotEmpty(archivesStudentColumnList)) {
					archivesStudentColumnList.forEach(c -> {
						//count用来查找该学生该条档案类型数量
						if (StringUtil.isNotBlank(vo.getArchivesDetail())) {
							//按;分割出各类材料，每段形如 名称(数量)
							String[] types = vo.getArchivesDetail().split(";");
							//对该字符串数组进行过滤，过滤掉不属于该类的元素
							List<String> mold = Arrays.stream(types).filter(t1 -> t1.contains(c.getValue())).collect(Collectors.toList());
							//取出结果集
							if (CollectionUtil.isNotEmpty(mold) && mold.get(0) != null) {
								// Takes the first segment containing the item name, which is
								// matched as a substring, and splits it on "(". E.g. "照片(4)" gives
								// ["照片", "4)"].
								String[] t = mold.get(0).split("\\(");
								// The last piece "4)" split on ")" gives ["4"], so count[0] is
								// "4".
								String[] count = t[t.length - 1].split("\\)");
								// A segment like "x()" leaves ")", whose split drops the trailing
								// empty strings and gives length 0, so both cells stay blank.
								if (count.length != 0) {
									row.add(c.getValue());
									row.add(count[0]);
								}else {
									row.add("");
									row.add("");
								}
							} else {
								row.add("");
								row.add("");
							}
						} else {
							row.add("");
							row.add("");
						}
					});
				}
				// Each row adds exactly two cells per item, keeping it as wide as the header.
				dataList.add(row);
			}
		}
		return dataList;
	}

}
