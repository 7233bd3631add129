/*
 * Validates the rows of a tutor's student-archive Excel import and passes the rows it is given at
 * save time to the archive service. The constructor takes the archive item list and runs afterInit
 * at once. afterInit builds name and column lookups from that list, loads the tenant's
 * student-number-to-id map from BaseCache, and collects two sets of student ids from the existing
 * archives. For each parsed row, verifyHandler checks that the student is known, not blocked by an
 * archive status, confirmed and not repeated. It also checks one category and one positive
 * whole-number quantity for each archive item, and fills in the resolved item ids and student id.
 * saveDataBase forwards a list of rows to importExcelByTutor together with the user.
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
 * 学工(辅导员)-学生档案导入
 *
 */
public class ArchivesStudentTemplateTutorReadListener extends ExcelTemplateReadListenerV1<ArchivesStudentTemplate> {

	private static final Logger log = LoggerFactory.getLogger(ArchivesStudentTemplateTutorReadListener.class);
	/**
	 * Used twice: once in afterInit to read the existing archives, and again in saveDataBase to
	 * store the imported rows.
	 */
	private IArchivesStudentService archivesStudentService;
	private List<ArchivesItem> itemList;
	/**
	 * Maps student number to student id for the user's tenant. The empty map here is replaced in
	 * afterInit, and a number missing from it fails the row.
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();
	/**
	 * Distinct ids of students who have at least one existing archive whose status is not "1". A
	 * row for any of these students is rejected.
	 */
	private List<Long> studentIds = new ArrayList<>();
	/**
	 * Distinct ids of students who have at least one archive whose archivesConfirm is "0". This
	 * list is consulted only for students not already in studentIds.
	 */
	private List<Long> studentIds1 = new ArrayList<>();

	private HashSet<String> itemNames = new HashSet<>();
	/**
	 * Maps archive item name to item id, and is used both to validate and to resolve each itemK
	 * column. If two items share a name, the later one in itemList wins because put overwrites.
	 */
	private HashMap<String, Long> itemMap = new HashMap<>();
	/**
	 * Holds "item1" up to "itemN", where N is the size of itemList. It decides which column pairs
	 * verifyHandler requires. For example, 3 archive items give item1, item2 and item3, so columns
	 * 4 to 30 are not checked.
	 */
	private HashSet<String> items = new HashSet<>();
	/**
	 * Holds the student numbers of rows that have cleared the student checks so far in this
	 * listener. Later rows with the same number are rejected.
	 */
	private Set<String> duplicateRemoveSet = new HashSet<>();

	/**
	 * Builds a prefix that includes the current user's id, so the keys of different users differ.
	 * For example, user id 7 gives "stuwork:archives:student:7".
	 */
	public String getRedisKeyPrefix(){
        return "stuwork:archives:student:" + this.user.getUserId();
    }

	/**
	 * Stores the service and the item list before calling afterInit. The order matters because
	 * afterInit reads itemList, archivesStudentService and this.user, and each of these must
	 * already be set.
	 */
	public ArchivesStudentTemplateTutorReadListener(BladeUser user, IArchivesStudentService archivesStudentService, List<ArchivesItem> itemList) {
		super(user);
		this.archivesStudentService = archivesStudentService;
		this.itemList = itemList;
		afterInit();
	}

	/**
	 * Prepares all the lookup data that verifyHandler relies on, so it must run before any row is
	 * verified. With a null or empty itemList, items stays empty and no item columns are required.
	 */
	public void afterInit() {
		if(CollectionUtil.isNotEmpty(itemList)){
			itemList.stream().forEach(x->{
				itemNames.add(x.getArchivesName());
				itemMap.put(x.getArchivesName(),x.getId());
			});
			// The numbering starts at 1 to match getItem1 and the other getters. Only the count of
			// items matters here, so any column may name any archive item found in itemMap.
			for(int i=1;i<=itemList.size();i++){
				items.add("item"+i);
			}
		}
		// Replaces the field's initial empty map with the cached map for the user's tenant.
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(this.user.getTenantId());
		// When the result is null or empty, both id lists stay empty, so every student with a
		// known number passes the status and confirmation checks.
		List<ArchivesStudentVO> archivesList = archivesStudentService.selectStudentArchivesList();
		if (archivesList != null && !archivesList.isEmpty()) {
			// 状态不为"1"的档案所属学生
			studentIds = archivesList.stream().filter(arch -> !"1".equals(arch.getStatus())).map(ArchivesStudent::getStudentId).distinct().collect(Collectors.toList());
			// 档案未确认
			studentIds1 = archivesList.stream().filter(arch -> "0".equals(arch.getArchivesConfirm())).map(ArchivesStudent::getStudentId).distinct().collect(Collectors.toList());
		}
	}

	/**
	 * No work is done here when the import ends.
	 */
	public void importEnd() {
	}

	/**
	 * Hands the list to importExcelByTutor and returns its boolean unchanged. It uses the user
	 * argument, not this.user.
	 */
	public boolean saveDataBase(List<ArchivesStudentTemplate> successList, BladeUser user) {
		return archivesStudentService.importExcelByTutor(successList, user);
	}

	/**
	 * 根据模板解析完成的数据，对数据进行验证
	 *
	 * @return 是否通过验证
	 */
	@Override
	public boolean verifyHandler(ArchivesStudentTemplate entity) {
		// isSuccess starts true and is only ever set to false. Once any check fails, the row stays
		// failed, but the later checks still run and can add their own messages.
		boolean isSuccess = true;
		// StrUtil.isBlank is true for null, empty and whitespace-only strings, so none of these
		// reach the map lookups below.
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		} else if (allStudentNoAndId.get(entity.getStudentNo())!=null && !studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
			// Inside the passing branch, the row fails only when the student has an unconfirmed
			// archive. For example, id 42 with a single archive of status "1" and archivesConfirm
			// "0" is absent from studentIds but present in studentIds1, so this message is set.
			if (allStudentNoAndId.get(entity.getStudentNo())==null || studentIds1.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
				setErrorMessage(entity,"[学号]:该学生档案未确认,请对该学生进行确认操作;");
				isSuccess = false;
			}
		} else {
			// Reached when the number is not in the tenant map or the id is in studentIds. For
			// example, id 42 with an archive whose status is "2" ends here.
			setErrorMessage(entity,"[学号]:该学生档案已经建档或其他状态,辅导员不可进行导入操作,请联系学工处修改学生档案信息;");
			isSuccess = false;
		}
		// The duplicate check runs only for rows that cleared the student checks, so unknown or
		// blocked numbers never enter duplicateRemoveSet.
		if(isSuccess){
			// The first row with a number passes and is recorded, and every later row with the
			// same number fails. For example, two rows with number 2021001 give a pass, then a
			// duplicate message.
			if (duplicateRemoveSet.contains(entity.getStudentNo())){
				setErrorMessage(entity, "[学号]对应的数据有重复;");
				isSuccess = false;
			}
			// The number is added even when it is a repeat. This has no effect because the set
			// already holds it.
			duplicateRemoveSet.add(entity.getStudentNo());
		}

		// Accepts only a positive whole number with no leading zero, matched against the whole
		// string. "3" and "120" pass, while "0", "03", "-1", "1.5" and " 3" fail. The pattern is
		// compiled again on every call.
		Pattern pattern = Pattern.compile("^[1-9]\\d*$");
		// Runs only when itemList holds at least one item. The category and the quantity are
		// checked independently, so one row can receive both messages.
		if(items.contains("item1")) {
			// With a single argument, hasBlank is true for null, empty or whitespace-only text.
			if (StrUtil.hasBlank(entity.getItem1())) {
				setErrorMessage(entity, "[材料类别1]不能为空");
				isSuccess = false;
			} else {
				// The cell text must equal an archive item name exactly, since it is used as a map
				// key. Surrounding spaces or a different spelling fail the lookup.
				if (!itemMap.containsKey(entity.getItem1())) {
					setErrorMessage(entity, "[材料类别1]名称不正确;");
					isSuccess = false;
				} else {
					// Stores the resolved id on the row so the save step has it. This happens even
					// if another check fails the row.
					entity.setItemId1(itemMap.get(entity.getItem1()));
				}
			}
			// The quantity stays a String, and only its format is checked here.
			if (StrUtil.hasBlank(entity.getItemNum1())) {
				setErrorMessage(entity, "[材料数量1]不能为空");
				isSuccess = false;
			} else {
				// Uses the pattern from above, so a zero or fractional quantity is reported as a
				// format error, not as a missing value.
				if (!pattern.matcher(entity.getItemNum1()).matches()) {
					setErrorMessage(entity, "[材料数量1]格式不正确;");
					isSuccess = false;
				}
			}
		}
		// Applies the same rules to column pair 2, which is required only when itemList has at
		// least two entries.
		if(items.contains("item2")) {
			if (StrUtil.hasBlank(entity.getItem2())) {
				setErrorMessage(entity, "[材料类别2]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem2())) {
					setErrorMessage(entity, "[材料类别2]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId2(itemMap.get(entity.getItem2()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum2())) {
				setErrorMessage(entity, "[材料数量2]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum2()).matches()) {
					setErrorMessage(entity, "[材料数量2]格式不正确;");
					isSuccess = false;
				}
			}
		}
		// Every block from item1 to item30 repeats the column-1 rules with its own getter, setter
		// and message number. A change to the checks has to be made in each block to keep the
		// columns consistent.
		if(items.contains("item3")) {
			if (StrUtil.hasBlank(entity.getItem3())) {
				setErrorMessage(entity, "[材料类别3]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem3())) {
					setErrorMessage(entity, "[材料类别3]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId3(itemMap.get(entity.getItem3()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum3())) {
				setErrorMessage(entity, "[材料数量3]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum3()).matches()) {
					setErrorMessage(entity, "[材料数量3]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item4")) {
			if (StrUtil.hasBlank(entity.getItem4())) {
				setErrorMessage(entity, "[材料类别4]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem4())) {
					setErrorMessage(entity, "[材料类别4]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId4(itemMap.get(entity.getItem4()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum4())) {
				setErrorMessage(entity, "[材料数量4]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum4()).matches()) {
					setErrorMessage(entity, "[材料数量4]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item5")) {
			if (StrUtil.hasBlank(entity.getItem5())) {
				setErrorMessage(entity, "[材料类别5]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem5())) {
					setErrorMessage(entity, "[材料类别5]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId5(itemMap.get(entity.getItem5()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum5())) {
				setErrorMessage(entity, "[材料数量5]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum5()).matches()) {
					setErrorMessage(entity, "[材料数量5]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item6")) {
			if (StrUtil.hasBlank(entity.getItem6())) {
				setErrorMessage(entity, "[材料类别6]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem6())) {
					setErrorMessage(entity, "[材料类别6]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId6(itemMap.get(entity.getItem6()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum6())) {
				setErrorMessage(entity, "[材料数量6]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum6()).matches()) {
					setErrorMessage(entity, "[材料数量6]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item7")) {
			if (StrUtil.hasBlank(entity.getItem7())) {
				setErrorMessage(entity, "[材料类别7]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem7())) {
					setErrorMessage(entity, "[材料类别7]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId7(itemMap.get(entity.getItem7()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum7())) {
				setErrorMessage(entity, "[材料数量7]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum7()).matches()) {
					setErrorMessage(entity, "[材料数量7]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item8")) {
			if (StrUtil.hasBlank(entity.getItem8())) {
				setErrorMessage(entity, "[材料类别8]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem8())) {
					setErrorMessage(entity, "[材料类别8]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId8(itemMap.get(entity.getItem8()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum8())) {
				setErrorMessage(entity, "[材料数量8]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum8()).matches()) {
					setErrorMessage(entity, "[材料数量8]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item9")) {
			if (StrUtil.hasBlank(entity.getItem9())) {
				setErrorMessage(entity, "[材料类别9]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem9())) {
					setErrorMessage(entity, "[材料类别9]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId9(itemMap.get(entity.getItem9()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum9())) {
				setErrorMessage(entity, "[材料数量9]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum9()).matches()) {
					setErrorMessage(entity, "[材料数量9]格式不正确;");
					isSuccess = false;
				}
			}
		}
		// Column pair 10 is required only when there are at least ten archive items. Below that
		// count, whatever the sheet holds in these cells is neither validated nor resolved.
		if(items.contains("item10")) {
			if (StrUtil.hasBlank(entity.getItem10())) {
				setErrorMessage(entity, "[材料类别10]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem10())) {
					setErrorMessage(entity, "[材料类别10]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId10(itemMap.get(entity.getItem10()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum10())) {
				setErrorMessage(entity, "[材料数量10]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum10()).matches()) {
					setErrorMessage(entity, "[材料数量10]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item11")) {
			if (StrUtil.hasBlank(entity.getItem11())) {
				setErrorMessage(entity, "[材料类别11]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem11())) {
					setErrorMessage(entity, "[材料类别11]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId11(itemMap.get(entity.getItem11()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum11())) {
				setErrorMessage(entity, "[材料数量11]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum11()).matches()) {
					setErrorMessage(entity, "[材料数量11]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item12")) {
			if (StrUtil.hasBlank(entity.getItem12())) {
				setErrorMessage(entity, "[材料类别12]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem12())) {
					setErrorMessage(entity, "[材料类别12]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId12(itemMap.get(entity.getItem12()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum12())) {
				setErrorMessage(entity, "[材料数量12]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum12()).matches()) {
					setErrorMessage(entity, "[材料数量12]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item13")) {
			if (StrUtil.hasBlank(entity.getItem13())) {
				setErrorMessage(entity, "[材料类别13]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem13())) {
					setErrorMessage(entity, "[材料类别13]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId13(itemMap.get(entity.getItem13()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum13())) {
				setErrorMessage(entity, "[材料数量13]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum13()).matches()) {
					setErrorMessage(entity, "[材料数量13]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item14")) {
			if (StrUtil.hasBlank(entity.getItem14())) {
				setErrorMessage(entity, "[材料类别14]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem14())) {
					setErrorMessage(entity, "[材料类别14]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId14(itemMap.get(entity.getItem14()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum14())) {
				setErrorMessage(entity, "[材料数量14]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum14()).matches()) {
					setErrorMessage(entity, "[材料数量14]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item15")) {
			if (StrUtil.hasBlank(entity.getItem15())) {
				setErrorMessage(entity, "[材料类别15]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem15())) {
					setErrorMessage(entity, "[材料类别15]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId15(itemMap.get(entity.getItem15()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum15())) {
				setErrorMessage(entity, "[材料数量15]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum15()).matches()) {
					setErrorMessage(entity, "[材料数量15]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item16")) {
			if (StrUtil.hasBlank(entity.getItem16())) {
				setErrorMessage(entity, "[材料类别16]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem16())) {
					setErrorMessage(entity, "[材料类别16]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId16(itemMap.get(entity.getItem16()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum16())) {
				setErrorMessage(entity, "[材料数量16]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum16()).matches()) {
					setErrorMessage(entity, "[材料数量16]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item17")) {
			if (StrUtil.hasBlank(entity.getItem17())) {
				setErrorMessage(entity, "[材料类别17]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem17())) {
					setErrorMessage(entity, "[材料类别17]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId17(itemMap.get(entity.getItem17()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum17())) {
				setErrorMessage(entity, "[材料数量17]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum17()).matches()) {
					setErrorMessage(entity, "[材料数量17]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item18")) {
			if (StrUtil.hasBlank(entity.getItem18())) {
				setErrorMessage(entity, "[材料类别18]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem18())) {
					setErrorMessage(entity, "[材料类别18]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId18(itemMap.get(entity.getItem18()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum18())) {
				setErrorMessage(entity, "[材料数量18]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum18()).matches()) {
					setErrorMessage(entity, "[材料数量18]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item19")) {
			if (StrUtil.hasBlank(entity.getItem19())) {
				setErrorMessage(entity, "[材料类别19]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem19())) {
					setErrorMessage(entity, "[材料类别19]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId19(itemMap.get(entity.getItem19()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum19())) {
				setErrorMessage(entity, "[材料数量19]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum19()).matches()) {
					setErrorMessage(entity, "[材料数量19]格式不正确;");
					isSuccess = false;
				}
			}
		}
		// Column pair 20 follows the same rules. Its itemId20 is set only when the name is found
		// in itemMap.
		if(items.contains("item20")) {
			if (StrUtil.hasBlank(entity.getItem20())) {
				setErrorMessage(entity, "[材料类别20]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem20())) {
					setErrorMessage(entity, "[材料类别20]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId20(itemMap.get(entity.getItem20()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum20())) {
				setErrorMessage(entity, "[材料数量20]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum20()).matches()) {
					setErrorMessage(entity, "[材料数量20]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item21")) {
			if (StrUtil.hasBlank(entity.getItem21())) {
				setErrorMessage(entity, "[材料类别21]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem21())) {
					setErrorMessage(entity, "[材料类别21]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId21(itemMap.get(entity.getItem21()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum21())) {
				setErrorMessage(entity, "[材料数量21]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum21()).matches()) {
					setErrorMessage(entity, "[材料数量21]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item22")) {
			if (StrUtil.hasBlank(entity.getItem22())) {
				setErrorMessage(entity, "[材料类别22]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem22())) {
					setErrorMessage(entity, "[材料类别22]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId22(itemMap.get(entity.getItem22()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum22())) {
				setErrorMessage(entity, "[材料数量22]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum22()).matches()) {
					setErrorMessage(entity, "[材料数量22]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item23")) {
			if (StrUtil.hasBlank(entity.getItem23())) {
				setErrorMessage(entity, "[材料类别23]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem23())) {
					setErrorMessage(entity, "[材料类别23]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId23(itemMap.get(entity.getItem23()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum23())) {
				setErrorMessage(entity, "[材料数量23]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum23()).matches()) {
					setErrorMessage(entity, "[材料数量23]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item24")) {
			if (StrUtil.hasBlank(entity.getItem24())) {
				setErrorMessage(entity, "[材料类别24]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem24())) {
					setErrorMessage(entity, "[材料类别24]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId24(itemMap.get(entity.getItem24()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum24())) {
				setErrorMessage(entity, "[材料数量24]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum24()).matches()) {
					setErrorMessage(entity, "[材料数量24]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item25")) {
			if (StrUtil.hasBlank(entity.getItem25())) {
				setErrorMessage(entity, "[材料类别25]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem25())) {
					setErrorMessage(entity, "[材料类别25]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId25(itemMap.get(entity.getItem25()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum25())) {
				setErrorMessage(entity, "[材料数量25]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum25()).matches()) {
					setErrorMessage(entity, "[材料数量25]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item26")) {
			if (StrUtil.hasBlank(entity.getItem26())) {
				setErrorMessage(entity, "[材料类别26]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem26())) {
					setErrorMessage(entity, "[材料类别26]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId26(itemMap.get(entity.getItem26()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum26())) {
				setErrorMessage(entity, "[材料数量26]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum26()).matches()) {
					setErrorMessage(entity, "[材料数量26]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item27")) {
			if (StrUtil.hasBlank(entity.getItem27())) {
				setErrorMessage(entity, "[材料类别27]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem27())) {
					setErrorMessage(entity, "[材料类别27]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId27(itemMap.get(entity.getItem27()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum27())) {
				setErrorMessage(entity, "[材料数量27]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum27()).matches()) {
					setErrorMessage(entity, "[材料数量27]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item28")) {
			if (StrUtil.hasBlank(entity.getItem28())) {
				setErrorMessage(entity, "[材料类别28]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem28())) {
					setErrorMessage(entity, "[材料类别28]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId28(itemMap.get(entity.getItem28()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum28())) {
				setErrorMessage(entity, "[材料数量28]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum28()).matches()) {
					setErrorMessage(entity, "[材料数量28]格式不正确;");
					isSuccess = false;
				}
			}
		}
		if(items.contains("item29")) {
			if (StrUtil.hasBlank(entity.getItem29())) {
				setErrorMessage(entity, "[材料类别29]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem29())) {
					setErrorMessage(entity, "[材料类别29]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId29(itemMap.get(entity.getItem29()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum29())) {
				setErrorMessage(entity, "[材料数量29]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum29()).matches()) {
					setErrorMessage(entity, "[材料数量29]格式不正确;");
					isSuccess = false;
				}
			}
		}
		// Column 30 is the last pair this method checks. Entries from item31 upward, which exist
		// when itemList holds more than 30 items, match no block here.
		if(items.contains("item30")) {
			if (StrUtil.hasBlank(entity.getItem30())) {
				setErrorMessage(entity, "[材料类别30]不能为空");
				isSuccess = false;
			} else {
				if (!itemMap.containsKey(entity.getItem30())) {
					setErrorMessage(entity, "[材料类别30]名称不正确;");
					isSuccess = false;
				} else {
					entity.setItemId30(itemMap.get(entity.getItem30()));
				}
			}
			if (StrUtil.hasBlank(entity.getItemNum30())) {
				setErrorMessage(entity, "[材料数量30]不能为空");
				isSuccess = false;
			} else {
				if (!pattern.matcher(entity.getItemNum30()).matches()) {
					setErrorMessage(entity, "[材料数量30]格式不正确;");
					isSuccess = false;
				}
			}
		}
		// The student id is set only when every check passed. A failed row can still carry item
		// ids that were resolved above.
		if (isSuccess) {
			// 存入学生id
			entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
		}
		// Returns true only when no check above set a failure. The setErrorMessage calls on this
		// entity record the reasons for a false result.
		return isSuccess;
	}

}
