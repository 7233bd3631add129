/*
 * Validates the rows of an Excel import that records archive materials for each student, then
 * passes the rows to the archive service for saving. The constructor stores the service and the
 * material list, then calls afterInit, which builds the lookups that verifyHandler reads: material
 * name to id, the required column keys, the tenant's student-number-to-id map, and the student ids
 * to reject. verifyHandler runs once per row, reports each failed check through setErrorMessage
 * and, on full success, fills the row's ids. duplicateRemoveSet persists between rows, so
 * duplicate detection covers everything one listener reads.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;

/**
 * One instance serves one import. Its lookups are built once and duplicateRemoveSet only grows, so
 * reusing an instance for another file would report that file's repeated student numbers as
 * duplicates.
 */
public class ArchivesStudentTemplateManagerReadListener extends ExcelTemplateReadListenerV1<ArchivesStudentTemplate> {

	private static final Logger log = LoggerFactory.getLogger(ArchivesStudentTemplateManagerReadListener.class);

	/**
	 * Used twice: in afterInit to load the archive records, and in saveDataBase to persist rows.
	 */
	private IArchivesStudentService archivesStudentService;

	/**
	 * 所有档案材料
	 */
	private List<ArchivesItem> itemList;

	/**
	 * 所有学生学号和id的对照的缓存
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();
	/**
	 * 需要更新的的学生id
	 */
	private List<Long> studentIds = new ArrayList<>();
	/**
	 * 档案材料名称
	 */
	private HashSet<String> itemNames = new HashSet<>();
	/**
	 * 档案材料的映射
	 */
	private HashMap<String, Long> itemMap = new HashMap<>();
	/**
	 * 档案材料编码导入项
	 */
	private HashSet<String> items = new HashSet<>();
	/**
	 * 防止重复提交
	 */
	private Set<String> duplicateRemoveSet = new HashSet<>();

	/**
	 * super(user) runs first so that super.user is set. afterInit runs last because it reads the
	 * two fields assigned just above and the user's tenant id, and the service must be assigned
	 * before it is called.
	 */
	public ArchivesStudentTemplateManagerReadListener(BladeUser user, IArchivesStudentService archivesStudentService,List<ArchivesItem> itemList) {
		super(user);
        this.archivesStudentService = archivesStudentService;
        this.itemList = itemList;
		this.afterInit();
	}


	/**
	 * The prefix is scoped by the importing user's id, e.g. user id 42 gives
	 * "stuwork:archives:student:42".
	 */
	public String getRedisKeyPrefix(){
		return "stuwork:archives:student:"+super.user.getUserId();
	}

	/**
	 * Builds every lookup verifyHandler needs. It calls the cache and the service once per
	 * listener, from the constructor. When itemList is null or empty, items stays empty and no
	 * material column is checked.
	 */
	public void afterInit() {
		// 档案材料名称映射及导入项
		if (CollectionUtil.isNotEmpty(itemList)) {
			// A repeated name overwrites its earlier id in itemMap, while itemNames keeps a single
			// copy.
			itemList.stream().forEach(item -> {
				itemNames.add(item.getArchivesName());
				itemMap.put(item.getArchivesName(),item.getId());
			});
			// Keys count from 1 to the list size, so three materials give item1, item2 and item3,
			// and only those three column pairs are checked. The count includes duplicate names.
			for (int j = 1; j <= itemList.size(); j++) {
				items.add("item"+j);
			}
		}


		//所有学生的学号map
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(super.user.getTenantId());

		//所有档案学生
		List<ArchivesStudentVO> archivesList = archivesStudentService.selectStudentArchivesList();
		//运行状态 转出回退的学生id
		if (archivesList != null && !archivesList.isEmpty()) {
			// A null status also counts as "not 2". For example, records (student 5, status "1"),
			// (student 5, status "2") and (student 7, status "2") give studentIds = [5], so
			// student 5 is rejected and student 7 is allowed.
			studentIds = archivesList.stream().filter(arch ->!"2".equals(arch.getStatus()))
				.map(ArchivesStudent :: getStudentId).distinct().collect(Collectors.toList());
		}
	}

	/**
	 * Does nothing. All state for the import lives in this instance's fields.
	 */
	public void importEnd() {
		// 不做处理
	}

	/**
	 * Passes the list and the user to importExcelByManager and returns its result unchanged. Rows
	 * that passed verifyHandler already carry the studentId and material ids it set.
	 */
	public boolean saveDataBase(List<ArchivesStudentTemplate> successList, BladeUser user) {
		return archivesStudentService.importExcelByManager(successList, user);
	}


	/**
	 * Returns true only when every check passes. Checks do not stop at the first failure: each one
	 * reports its own message and clears isSuccess, so one row can collect messages for its
	 * student number and for several material columns. The row is also modified: a material id is
	 * set as soon as its name matches, even if the row fails overall.
	 */
	@Override
	public boolean verifyHandler(ArchivesStudentTemplate entity) {
		boolean isSuccess = true;
		//学号
		if (StrUtil.isBlank(entity.getStudentNo())) {
			// StrUtil.isBlank treats a null, empty or whitespace-only number the same way.
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		} else {
			//学号对应的id是否存在，存在 获取学生id
			if (allStudentNoAndId.get(entity.getStudentNo()) == null) {
				// Numbers that are not in the tenant cache stop here, and the later student checks
				// are skipped.
				setErrorMessage(entity, "[学号]:该学生档案未建档或档案状态发生转移等操作,请检查该学生档案状态,进行建档或其他操作;");
				isSuccess = false;
			} else {
				// 存在 判断需要要更新的学生id中是否存在该学号的学生id
				if (studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))){
					// Reached when the student has an archive record whose status is not "2". The
					// message is the same as for an unknown number. The contains call scans the
					// list linearly for each row.
					setErrorMessage(entity, "[学号]:该学生档案未建档或档案状态发生转移等操作,请检查该学生档案状态,进行建档或其他操作;");
					isSuccess = false;
				}
			}
		}

		// Duplicates are checked only among rows whose student checks passed. So an unknown number
		// that appears twice gets the unknown-number message on both rows, not the duplicate
		// message.
		if(isSuccess){
			if(duplicateRemoveSet.contains(entity.getStudentNo())){
				setErrorMessage(entity, "[学号]对应的数据有重复;");
				isSuccess = false;
			}
			// The number is added even when the row later fails a material check, so a corrected
			// repeat of it further down is still reported as a duplicate. Adding a number that is
			// already present changes nothing.
			duplicateRemoveSet.add(entity.getStudentNo());
		}

		// Accepts positive whole numbers without a leading zero: "1" and "25" pass, while "0",
		// "07", "-3", "1.5" and " 2" fail. The pattern is compiled again for every row.
		Pattern pattern = Pattern.compile("^[1-9]\\d*$");

		// Runs only when at least one material exists. Category and quantity are checked
		// separately, so a wrong name and a bad quantity are both reported.
		if (items.contains("item1")) {
			//材料类别1
			if (StrUtil.hasBlank(entity.getItem1())) {
				// hasBlank with a single argument is true for null, empty or whitespace-only text.
				setErrorMessage(entity, "[材料类别1]不能为空");
				isSuccess = false;
			} else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem1())) {
					// The name must equal a key of itemMap exactly, including case and spacing.
					setErrorMessage(entity, "[材料类别1]名称不正确;");
					isSuccess = false;
				}else {
					// The id is written to the row immediately, even if a later check on the row
					// fails.
					entity.setItemId1(itemMap.get(entity.getItem1()));
				}
			}
			//材料数量1
			if (StrUtil.hasBlank(entity.getItemNum1())) {
				setErrorMessage(entity, "[材料数量1]不能为空");
				isSuccess = false;
			} else {
				// The quantity stays a string on the row. Only its form is checked here, and there
				// is no limit on the number of digits.
				if(!pattern.matcher(entity.getItemNum1()).matches()){
					setErrorMessage(entity, "[材料数量1]格式不正确;");
					isSuccess = false;
				}
			}
		}
		// Required only when at least two materials exist. This block and the ones after it repeat
		// the item1 checks for their own column.
		if (items.contains("item2")) {
			//材料类别2
			if (StrUtil.hasBlank(entity.getItem2())) {
				setErrorMessage(entity, "[材料类别2]不能为空");
				isSuccess = false;
			} else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem2())) {
					setErrorMessage(entity, "[材料类别2]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId2(itemMap.get(entity.getItem2()));
				}
			}
			//材料数量2
			if (StrUtil.hasBlank(entity.getItemNum2())) {
				setErrorMessage(entity, "[材料数量2]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum2()).matches()){
					setErrorMessage(entity, "[材料数量2]格式不正确;");
					isSuccess = false;
				}
			}
		}

		// Column 3 needs three materials. In general, column k is checked only when itemList has
		// at least k entries.
		if (items.contains("item3")) {
			//材料类别3
			if (StrUtil.hasBlank(entity.getItem3())) {
				setErrorMessage(entity, "[材料类别3]不能为空");
				isSuccess = false;
			} else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem3())) {
					setErrorMessage(entity, "[材料类别3]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId3(itemMap.get(entity.getItem3()));
				}
			}
			//材料数量3
			if (StrUtil.hasBlank(entity.getItemNum3())) {
				setErrorMessage(entity, "[材料数量3]不能为空");
				isSuccess = false;
			}  else {
				if(!pattern.matcher(entity.getItemNum3()).matches()){
					setErrorMessage(entity, "[材料数量3]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if (items.contains("item4")) {
			//材料类别4
			if (StrUtil.hasBlank(entity.getItem4())) {
				setErrorMessage(entity, "[材料类别4]不能为空");
				isSuccess = false;
			} else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem4())) {
					setErrorMessage(entity, "[材料类别4]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId4(itemMap.get(entity.getItem4()));
				}
			}
			//材料数量4
			if (StrUtil.hasBlank(entity.getItemNum4())) {
				setErrorMessage(entity, "[材料数量4]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum4()).matches()){
					setErrorMessage(entity, "[材料数量4]格式不正确;");
					isSuccess = false;
				}
			}
		}

		if (items.contains("item5")) {
			//材料类别5
			if (StrUtil.hasBlank(entity.getItem5())) {
				setErrorMessage(entity, "[材料类别5]不能为空");
				isSuccess = false;
			} else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem5())) {
					setErrorMessage(entity, "[材料类别5]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId5(itemMap.get(entity.getItem5()));
				}
			}
			//材料数量5
			if (StrUtil.hasBlank(entity.getItemNum5())) {
				setErrorMessage(entity, "[材料数量5]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum5()).matches()){
					setErrorMessage(entity, "[材料数量5]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别6
		if (items.contains("item6")) {
			if (StrUtil.hasBlank(entity.getItem6())) {
				setErrorMessage(entity, "[材料类别6]不能为空");
				isSuccess = false;
			} else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem6())) {
					setErrorMessage(entity, "[材料类别6]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId6(itemMap.get(entity.getItem6()));
				}
			}
			//材料数量6
			if (StrUtil.hasBlank(entity.getItemNum6())) {
				setErrorMessage(entity, "[材料数量6]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum6()).matches()){
					setErrorMessage(entity, "[材料数量6]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别7
		if (items.contains("item7")) {
			if (StrUtil.hasBlank(entity.getItem7())) {
				setErrorMessage(entity, "[材料类别7]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem7())) {
					setErrorMessage(entity, "[材料类别7]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId7(itemMap.get(entity.getItem7()));
				}
			}
			//材料数量7
			if (StrUtil.hasBlank(entity.getItemNum7())) {
				setErrorMessage(entity, "[材料数量7]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum7()).matches()){
					setErrorMessage(entity, "[材料数量7]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别8
		if (items.contains("item8")) {
			if (StrUtil.hasBlank(entity.getItem8())) {
				setErrorMessage(entity, "[材料类别8]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem8())) {
					setErrorMessage(entity, "[材料类别8]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId8(itemMap.get(entity.getItem8()));
				}
			}
			//材料数量8
			if (StrUtil.hasBlank(entity.getItemNum8())) {
				setErrorMessage(entity, "[材料数量8]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum8()).matches()){
					setErrorMessage(entity, "[材料数量8]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别9
		if (items.contains("item9")) {
			if (StrUtil.hasBlank(entity.getItem9())) {
				setErrorMessage(entity, "[材料类别9]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem9())) {
					setErrorMessage(entity, "[材料类别9]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId9(itemMap.get(entity.getItem9()));
				}
			}
			//材料数量9
			if (StrUtil.hasBlank(entity.getItemNum9())) {
				setErrorMessage(entity, "[材料数量9]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum9()).matches()){
					setErrorMessage(entity, "[材料数量9]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别10
		if (items.contains("item10")) {
			if (StrUtil.hasBlank(entity.getItem10())) {
				setErrorMessage(entity, "[材料类别10]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem10())) {
					setErrorMessage(entity, "[材料类别10]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId10(itemMap.get(entity.getItem10()));
				}
			}
			//材料数量10
			if (StrUtil.hasBlank(entity.getItemNum10())) {
				setErrorMessage(entity, "[材料数量10]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum10()).matches()){
					setErrorMessage(entity, "[材料数量10]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别11
		if (items.contains("item11")) {
			// Columns 11 to 30 follow the same pattern. When fewer materials exist, no check runs
			// on those columns, so whatever they contain is ignored.
			if (StrUtil.hasBlank(entity.getItem11())) {
				setErrorMessage(entity, "[材料类别11]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem11())) {
					setErrorMessage(entity, "[材料类别11]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId11(itemMap.get(entity.getItem11()));
				}
			}
			//材料数量11
			if (StrUtil.hasBlank(entity.getItemNum11())) {
				setErrorMessage(entity, "[材料数量11]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum11()).matches()){
					setErrorMessage(entity, "[材料数量11]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别12
		if (items.contains("item12")) {
			if (StrUtil.hasBlank(entity.getItem12())) {
				setErrorMessage(entity, "[材料类别12]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem12())) {
					setErrorMessage(entity, "[材料类别12]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId12(itemMap.get(entity.getItem12()));
				}
			}
			//材料数量12
			if (StrUtil.hasBlank(entity.getItemNum12())) {
				setErrorMessage(entity, "[材料数量12]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum12()).matches()){
					setErrorMessage(entity, "[材料数量12]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别13
		if (items.contains("item13")) {
			if (StrUtil.hasBlank(entity.getItem13())) {
				setErrorMessage(entity, "[材料类别13]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem13())) {
					setErrorMessage(entity, "[材料类别13]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId13(itemMap.get(entity.getItem13()));
				}
			}
			//材料数量13
			if (StrUtil.hasBlank(entity.getItemNum13())) {
				setErrorMessage(entity, "[材料数量13]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum13()).matches()){
					setErrorMessage(entity, "[材料数量13]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别14
		if (items.contains("item14")) {
			if (StrUtil.hasBlank(entity.getItem14())) {
				setErrorMessage(entity, "[材料类别14]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem14())) {
					setErrorMessage(entity, "[材料类别14]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId14(itemMap.get(entity.getItem14()));
				}
			}
			//材料数量14
			if (StrUtil.hasBlank(entity.getItemNum14())) {
				setErrorMessage(entity, "[材料数量14]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum14()).matches()){
					setErrorMessage(entity, "[材料数量14]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别15
		if (items.contains("item15")) {
			if (StrUtil.hasBlank(entity.getItem15())) {
				setErrorMessage(entity, "[材料类别15]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem15())) {
					setErrorMessage(entity, "[材料类别15]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId15(itemMap.get(entity.getItem15()));
				}
			}
			//材料数量15
			if (StrUtil.hasBlank(entity.getItemNum15())) {
				setErrorMessage(entity, "[材料数量15]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum15()).matches()){
					setErrorMessage(entity, "[材料数量15]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别16
		if (items.contains("item16")) {
			if (StrUtil.hasBlank(entity.getItem16())) {
				setErrorMessage(entity, "[材料类别16]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem16())) {
					setErrorMessage(entity, "[材料类别16]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId16(itemMap.get(entity.getItem16()));
				}
			}
			//材料数量16
			if (StrUtil.hasBlank(entity.getItemNum16())) {
				setErrorMessage(entity, "[材料数量16]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum16()).matches()){
					setErrorMessage(entity, "[材料数量16]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别17
		if (items.contains("item17")) {
			if (StrUtil.hasBlank(entity.getItem17())) {
				setErrorMessage(entity, "[材料类别17]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem17())) {
					setErrorMessage(entity, "[材料类别17]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId17(itemMap.get(entity.getItem17()));
				}
			}
			//材料数量17
			if (StrUtil.hasBlank(entity.getItemNum17())) {
				setErrorMessage(entity, "[材料数量17]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum17()).matches()){
					setErrorMessage(entity, "[材料数量17]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别18
		if (items.contains("item18")) {
			if (StrUtil.hasBlank(entity.getItem18())) {
				setErrorMessage(entity, "[材料类别18]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem18())) {
					setErrorMessage(entity, "[材料类别18]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId18(itemMap.get(entity.getItem18()));
				}
			}
			//材料数量18
			if (StrUtil.hasBlank(entity.getItemNum18())) {
				setErrorMessage(entity, "[材料数量18]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum18()).matches()){
					setErrorMessage(entity, "[材料数量18]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别19
		if (items.contains("item19")) {
			if (StrUtil.hasBlank(entity.getItem19())) {
				setErrorMessage(entity, "[材料类别19]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem19())) {
					setErrorMessage(entity, "[材料类别19]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId19(itemMap.get(entity.getItem19()));
				}
			}
			//材料数量19
			if (StrUtil.hasBlank(entity.getItemNum19())) {
				setErrorMessage(entity, "[材料数量19]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum19()).matches()){
					setErrorMessage(entity, "[材料数量19]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别20
		if (items.contains("item20")) {
			if (StrUtil.hasBlank(entity.getItem20())) {
				setErrorMessage(entity, "[材料类别20]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem20())) {
					setErrorMessage(entity, "[材料类别20]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId20(itemMap.get(entity.getItem20()));
				}
			}
			//材料数量20
			if (StrUtil.hasBlank(entity.getItemNum20())) {
				setErrorMessage(entity, "[材料数量20]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum20()).matches()){
					setErrorMessage(entity, "[材料数量20]格式不正确;");
					isSuccess = false;
				}
			}
		}

		//材料类别21
		if (items.contains("item21")) {
			if (StrUtil.hasBlank(entity.getItem21())) {
				setErrorMessage(entity, "[材料类别21]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem21())) {
					setErrorMessage(entity, "[材料类别21]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId21(itemMap.get(entity.getItem21()));
				}
			}
			//材料数量21
			if (StrUtil.hasBlank(entity.getItemNum21())) {
				setErrorMessage(entity, "[材料数量21]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum21()).matches()){
					setErrorMessage(entity, "[材料数量21]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别22
		if (items.contains("item22")) {
			if (StrUtil.hasBlank(entity.getItem22())) {
				setErrorMessage(entity, "[材料类别22]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem22())) {
					setErrorMessage(entity, "[材料类别22]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId22(itemMap.get(entity.getItem22()));
				}
			}
			//材料数量22
			if (StrUtil.hasBlank(entity.getItemNum22())) {
				setErrorMessage(entity, "[材料数量22]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum22()).matches()){
					setErrorMessage(entity, "[材料数量22]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别23
		if (items.contains("item23")) {
			if (StrUtil.hasBlank(entity.getItem23())) {
				setErrorMessage(entity, "[材料类别23]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem23())) {
					setErrorMessage(entity, "[材料类别23]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId23(itemMap.get(entity.getItem23()));
				}
			}
			//材料数量23
			if (StrUtil.hasBlank(entity.getItemNum23())) {
				setErrorMessage(entity, "[材料数量23]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum23()).matches()){
					setErrorMessage(entity, "[材料数量23]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别24
		if (items.contains("item24")) {
			if (StrUtil.hasBlank(entity.getItem24())) {
				setErrorMessage(entity, "[材料类别24]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem24())) {
					setErrorMessage(entity, "[材料类别24]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId24(itemMap.get(entity.getItem24()));
				}
			}
			//材料数量24
			if (StrUtil.hasBlank(entity.getItemNum24())) {
				setErrorMessage(entity, "[材料数量24]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum24()).matches()){
					setErrorMessage(entity, "[材料数量24]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别25
		if (items.contains("item25")) {
			if (StrUtil.hasBlank(entity.getItem25())) {
				setErrorMessage(entity, "[材料类别25]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem25())) {
					setErrorMessage(entity, "[材料类别25]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId25(itemMap.get(entity.getItem25()));
				}
			}
			//材料数量25
			if (StrUtil.hasBlank(entity.getItemNum25())) {
				setErrorMessage(entity, "[材料数量25]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum25()).matches()){
					setErrorMessage(entity, "[材料数量25]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别26
		if (items.contains("item26")) {
			if (StrUtil.hasBlank(entity.getItem26())) {
				setErrorMessage(entity, "[材料类别26]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem26())) {
					setErrorMessage(entity, "[材料类别26]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId26(itemMap.get(entity.getItem26()));
				}
			}
			//材料数量26
			if (StrUtil.hasBlank(entity.getItemNum26())) {
				setErrorMessage(entity, "[材料数量26]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum26()).matches()){
					setErrorMessage(entity, "[材料数量26]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别27
		if (items.contains("item27")) {
			if (StrUtil.hasBlank(entity.getItem27())) {
				setErrorMessage(entity, "[材料类别27]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem27())) {
					setErrorMessage(entity, "[材料类别27]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId27(itemMap.get(entity.getItem27()));
				}
			}
			//材料数量27
			if (StrUtil.hasBlank(entity.getItemNum27())) {
				setErrorMessage(entity, "[材料数量27]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum27()).matches()){
					setErrorMessage(entity, "[材料数量27]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别28
		if (items.contains("item28")) {
			if (StrUtil.hasBlank(entity.getItem28())) {
				setErrorMessage(entity, "[材料类别28]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem28())) {
					setErrorMessage(entity, "[材料类别28]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId28(itemMap.get(entity.getItem28()));
				}
			}
			//材料数量28
			if (StrUtil.hasBlank(entity.getItemNum28())) {
				setErrorMessage(entity, "[材料数量28]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum28()).matches()){
					setErrorMessage(entity, "[材料数量28]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别29
		if (items.contains("item29")) {
			if (StrUtil.hasBlank(entity.getItem29())) {
				setErrorMessage(entity, "[材料类别29]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem29())) {
					setErrorMessage(entity, "[材料类别29]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId29(itemMap.get(entity.getItem29()));
				}
			}
			//材料数量29
			if (StrUtil.hasBlank(entity.getItemNum29())) {
				setErrorMessage(entity, "[材料数量29]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum29()).matches()){
					setErrorMessage(entity, "[材料数量29]格式不正确;");
					isSuccess = false;
				}
			}
		}
		//材料类别30
		if (items.contains("item30")) {
			// Column 30 is the last with a block. When itemList has more than 30 entries, items
			// holds item31 and higher, but no check reads them.
			if (StrUtil.hasBlank(entity.getItem30())) {
				setErrorMessage(entity, "[材料类别30]不能为空");
				isSuccess = false;
			}  else {
				//是否存在材料名称
				if (!itemMap.containsKey(entity.getItem30())) {
					setErrorMessage(entity, "[材料类别30]名称不正确;");
					isSuccess = false;
				}else {
					entity.setItemId30(itemMap.get(entity.getItem30()));
				}
			}
			//材料数量30
			if (StrUtil.hasBlank(entity.getItemNum30())) {
				setErrorMessage(entity, "[材料数量30]不能为空");
				isSuccess = false;
			} else {
				if(!pattern.matcher(entity.getItemNum30()).matches()){
					setErrorMessage(entity, "[材料数量30]格式不正确;");
					isSuccess = false;
				}
			}
		}

		if(isSuccess){
			// The student id is set only on full success, reusing the cache lookup that passed
			// above.
			entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
		}
		// Every assignment of false above follows a setErrorMessage call, so a false result means
		// the row carries at least one message.
		return isSuccess;
	}
}
